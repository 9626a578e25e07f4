package com.mivorio.dev349673.app607973;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

/**
 * Glide target that hands a decoded palette to a callback; the size is fixed at construction and
 * checked before loading.
 */
public final class PaletteTarget extends a<android.support.v7.d.b> {

    PaletteCallback callback;

    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        this(callback, (byte)0);
    }

    private PaletteTarget(PaletteCallback callback, byte unused){
        this.callback = callback;
        // Both dimensions start as Integer.MIN_VALUE, so the size check below decides whether
        // loading proceeds.
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }


    @Override
    public final void a(Drawable drawable) {

        super.a(drawable);
    }

    @Override
    public final void a(Exception e, Drawable drawable) {

        super.a(e, drawable);
    }

    @Override
    public final void a(android.support.v7.d.b palette, com.bumptech.glide.f.a.c glideAnimation) {
        // A null callback drops the result without error.
        if (callback != null)
            callback.onPaletteReady(palette);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.f target) {
        // Dimensions that fail this check stop the load with an exception instead of requesting a
        // size.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");

        }
        target.a(width, height);
    }
}
