package com.github.ybq.parallaxviewpager;

public final class R {

    public static final class attr {
        public static final int interpolator = 2130903253;
        public static final int left_shadow = 2130903276;
        public static final int mode = 2130903335;
        public static final int outset = 2130903341;
        public static final int right_shadow = 2130903421;
        public static final int shadow_width = 2130903443;
    }

    public static final class id {
        public static final int left_overlay = 2131231296;
        public static final int none = 2131231754;
        public static final int right_overlay = 2131232059;
    }

    public static final class styleable {
        public static final int[] ParallaxViewPager = {2130903253, 2130903276, 2130903335, 2130903341, 2130903421, 2130903443};
        public static final int ParallaxViewPager_interpolator = 0;
        public static final int ParallaxViewPager_left_shadow = 1;
        public static final int ParallaxViewPager_mode = 2;
        public static final int ParallaxViewPager_outset = 3;
        public static final int ParallaxViewPager_right_shadow = 4;
        public static final int ParallaxViewPager_shadow_width = 5;
    }
}
