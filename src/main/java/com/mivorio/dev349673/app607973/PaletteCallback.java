package com.mivorio.dev349673.app607973;

import androidx.palette.graphics.Palette;

/** Receives the palette that a PaletteTarget has loaded. */
public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
