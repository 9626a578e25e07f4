package com.mivorio.dev349673.app607973;

/** The attribute arrays the custom views read, as declared in res/values/attrs.xml. */
final class ResourceAttrs {
    static final class styleable {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
