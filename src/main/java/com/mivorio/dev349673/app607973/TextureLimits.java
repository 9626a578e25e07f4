package com.mivorio.dev349673.app607973;

/** The largest bitmap a hardware canvas takes, as MaxTextureSizeLinearLayout last read it. */
public final class TextureLimits {
    /**
     * Both values stay 0 until something sets them.
     */
    public static int maxWidth;
    public static int maxHeight;
}
