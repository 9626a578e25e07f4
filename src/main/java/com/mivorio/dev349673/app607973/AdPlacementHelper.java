/*
 * Reads the ad placement integer from the app resources on every call; nothing is cached here.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;

public final class AdPlacementHelper {
    private AdPlacementHelper() {
    }

    /** The configured ad placement (R.integer.ad_placement). */
    public static int getPlacement(Context context) {
        return context.getResources().getInteger(R.integer.ad_placement);
    }
}
