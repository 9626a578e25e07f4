package com.mivorio.dev349673.app607973;

/** A web view that WebViewPager asks before it pages; NestedScrollWebView is the app's one. */
public interface ExtendedWebView {
    /** Whether the page content can still scroll in this horizontal direction. */
    boolean canScrollHorizontal(int direction);
}
