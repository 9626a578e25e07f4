package com.mivorio.dev349673.app607973;

/** When InterstitialHelperBase.show runs its action. */
public enum AdRunTiming {
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED
}
