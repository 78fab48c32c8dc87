package com.mivorio.dev660614.app720089;

/**
 * The custom views' attribute arrays, from res/values/attrs.xml.
 */
final class Attrs {

    static final class Styleable {
        /** Index 0: slideDuration, an integer. */
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        /** Index 0: tint, a color or color state list. */
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
