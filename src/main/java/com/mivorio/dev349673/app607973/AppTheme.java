package com.mivorio.dev349673.app607973;

/** App-wide theme colours; 0 leaves each screen's theme in charge. */
public final class AppTheme {
    /**
     * Stays 0 until assigned, since Java zeroes static int fields.
     */
    public static int primaryColor;
}
