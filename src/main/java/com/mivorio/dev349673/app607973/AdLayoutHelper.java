package com.mivorio.dev349673.app607973;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerAd;

/** Keeps the screen's content ad area filled with a banner from the ad network. */
public final class AdLayoutHelper {
    /**
     * Only the last attached area is kept; attaching another replaces it.
     */
    private static LinearLayout adLayout;

    private AdLayoutHelper() {
    }

    public static void attach(Activity activity, LinearLayout layout) {
        adLayout = layout;
        refresh();
    }

    /** Fills the attached area with a new banner. */
    public static void refresh() {
        if (adLayout != null) {
            // The old banner is cleared first, so each refresh leaves exactly one.
            adLayout.removeAllViews();
            adLayout.addView(BannerAd.create(adLayout.getContext()));
        }
    }
}
