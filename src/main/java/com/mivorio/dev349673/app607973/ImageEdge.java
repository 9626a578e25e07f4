package com.mivorio.dev349673.app607973;

/** The bitmap edge that a zoomed ImageViewTouchViewPager is asked about. */
public enum ImageEdge {
    NONE,
    LEFT,
    RIGHT
}
