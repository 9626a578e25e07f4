package com.mivorio.dev349673.app607973;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;

    /** Receiver for audio service broadcasts. */
    static AudioServiceReceiver audioReceiver;

    /** When set, the next paused audio item is captured. */
    static boolean awaitingAudio;

    /** The audio item reported when playback was paused. */
    static AudioItem pausedAudioItem;

    boolean adsEnabled = true;

    /** The action to run around showing the ad. */
    private Runnable pendingAction;

    /**
     * Executes the pending action once, then clears it.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected abstract boolean canShowIn(final Activity activity);

    protected abstract AdRunTiming getRunTiming();

    /**
     * Shows the ad.
     *
     * @param runAfterAd The Runnable to execute once the ad has been closed or if no ad
     *                   was shown.
     * @return the result of {@link #showAd()}.
     */
    public final boolean show(final Runnable runAfterAd) {
        pendingAction = runAfterAd;

        // For RUN_BEFORE_SHOWING the action has already run and been cleared here, so the later
        // calls do nothing.
        if (getRunTiming() == AdRunTiming.RUN_BEFORE_SHOWING) {
            runPendingAction();
            AdLayoutHelper.refresh();
        }

        final boolean adShown = showAd();
        // If no ad was shown the action runs now whatever the timing, so the caller is never left
        // waiting for a close event.
        if (!adShown || getRunTiming() == AdRunTiming.RUN_AFTER_SHOWING) {
            runPendingAction();
            AdLayoutHelper.refresh();
        }

        return adShown;
    }

    protected abstract boolean isReady();

    protected abstract boolean showAd();

    protected void onShown(final Activity activity) {}

    /**
     * Only the RUN_ON_CLOSED timings run the action here; every timing still refreshes the ad
     * layout.
     */
    protected final void onAdClosed() {
        if (getRunTiming() == AdRunTiming.RUN_ON_CLOSED
                || getRunTiming() == AdRunTiming.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }

        AdLayoutHelper.refresh();
    }

    protected final void onAdFailed() {
        if (getRunTiming() == AdRunTiming.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }

        AdLayoutHelper.refresh();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        private static final String BASE = "";

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Intents with no action or another action are ignored.
            if (intent != null && BASE.equals(intent.getAction())) {
                final String state = intent.getStringExtra(BASE);
                // valueOf throws if the extra is missing or names no PlaybackState constant.
                switch (AudioPlayback.PlaybackState.valueOf(state)) {
                    case Paused:
                        // Only the first pause after awaitingAudio is set is recorded; clearing
                        // the flag stops later pauses overwriting it.
                        if (awaitingAudio) {
                            pausedAudioItem = intent.getParcelableExtra(BASE);
                            awaitingAudio = false;
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
