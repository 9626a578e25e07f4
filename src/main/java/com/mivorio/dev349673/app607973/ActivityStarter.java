/*
 * Starts the activity the intent describes from the given context, adding no flags or options.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.content.Intent;

public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
