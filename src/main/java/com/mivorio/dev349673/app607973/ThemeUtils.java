package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The colour the context's theme gives the attribute, 0 when it gives none. */
    public static int resolveColor(Context context, int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        // Index 0 is the only attribute requested. When the theme leaves it unset, the colour
        // falls back to 0.
        final int color = a.getColor(0, 0);
        // The colour is copied out first because the TypedArray can't be read after recycle().
        a.recycle();
        return color;
    }
}
