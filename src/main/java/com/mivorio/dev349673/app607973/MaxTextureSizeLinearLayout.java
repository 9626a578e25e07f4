/*
 * Records the canvas's maximum bitmap width and height into TextureLimits during the first draw,
 * but only when the canvas is hardware accelerated on API 14 or later. Afterwards the layout stops
 * drawing itself, so the limits are read once.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The constructors clear willNotDraw so that onDraw runs at least once, because
        // LinearLayout normally skips it.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs,
                                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                && (canvas.isHardwareAccelerated())) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }

        // Turning drawing back off stops later redraws from calling onDraw again.
        setWillNotDraw(true);
    }
}
