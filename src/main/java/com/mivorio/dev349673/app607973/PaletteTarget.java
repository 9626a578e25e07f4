/*
 * Receives a Palette produced by a Glide load and passes it to a PaletteCallback when one is set.
 * Width and height are both Integer.MIN_VALUE, which is Glide's SIZE_ORIGINAL value, so getSize
 * asks for the resource at its own size. Clear and failure events only reach the BaseTarget
 * handling, so the callback hears about successful loads alone.
 */
package com.mivorio.dev349673.app607973;

import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget<Palette> {

    PaletteCallback callback;

    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        this(callback, (byte)0);
    }

    private PaletteTarget(PaletteCallback callback, byte unused){
        this.callback = callback;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }


    @Override
    public final void onLoadCleared(Drawable drawable) {

        super.onLoadCleared(drawable);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {

        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void onResourceReady(Palette palette, GlideAnimation<? super Palette> glideAnimation) {
        // A null callback drops the palette silently.
        if (callback != null)
            callback.onPaletteReady(palette);
    }

    @Override
    public final void getSize(SizeReadyCallback target) {
        // With both sizes at SIZE_ORIGINAL this check passes, so the exception is reached only if
        // these fields are changed.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");

        }
        target.onSizeReady(width, height);
    }
}
