package com.mivorio.dev660614.app717302;

/**
 * The custom views' attribute sets, declared in res/values/attrs.xml.
 */
final class Styleables {
    static final class Attrs {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
