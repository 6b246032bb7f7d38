package org.zalrenia.bpb;

public final class R {
    public static final class attr {
        public static final int singleSrcSize = 2130772172;
        public static final int speed = 2130772173;
        public static final int shape = 2130772174;
        public static final int src = 2130772175;
    }
    public static final class id {
        public static final int circle = 2131689515;
        public static final int heart = 2131689516;
        public static final int original = 2131689517;
        public static final int pentagon = 2131689518;
        public static final int rhombus = 2131689519;
    }

    public static final class styleable {
        public static final int[] BounceProgressBar = {2130772172, 2130772173, 2130772174, 2130772175};
        public static final int BounceProgressBar_singleSrcSize = 0;
        public static final int BounceProgressBar_speed = 1;
        public static final int BounceProgressBar_shape = 2;
        public static final int BounceProgressBar_src = 3;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837964;
    }
}
