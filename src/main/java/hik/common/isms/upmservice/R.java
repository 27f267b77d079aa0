package hik.common.isms.upmservice;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int isms_date_days_ago = 0x7f0f0218;
        public static final int isms_date_friday = 0x7f0f0219;
        public static final int isms_date_hours_ago = 0x7f0f021a;
        public static final int isms_date_just_now = 0x7f0f021b;
        public static final int isms_date_minutes_ago = 0x7f0f021c;
        public static final int isms_date_monday = 0x7f0f021d;
        public static final int isms_date_saturday = 0x7f0f021e;
        public static final int isms_date_sunday = 0x7f0f021f;
        public static final int isms_date_thursday = 0x7f0f0220;
        public static final int isms_date_tuesday = 0x7f0f0221;
        public static final int isms_date_wednesday = 0x7f0f0222;
        public static final int isms_date_yesterday = 0x7f0f0223;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] SkinBackgroundHelper = {0x010100d4};
        public static final int SkinBackgroundHelper_android_background = 0;
        public static final int[] SkinCompatImageView = {0x01010119, 0x7f030376};
        public static final int SkinCompatImageView_android_src = 0;
        public static final int SkinCompatImageView_srcCompat = 1;
        public static final int[] SkinCompatProgressBar = {0x0101013b, 0x0101013c};
        public static final int SkinCompatProgressBar_android_indeterminateDrawable = 0;
        public static final int SkinCompatProgressBar_android_progressDrawable = 1;
        public static final int[] SkinCompatTextHelper = {0x01010034, 0x0101016d,
                0x0101016e, 0x0101016f,
                0x01010170, 0x01010392,
                0x01010393};
        public static final int SkinCompatTextHelper_android_drawableBottom = 2;
        public static final int SkinCompatTextHelper_android_drawableEnd = 6;
        public static final int SkinCompatTextHelper_android_drawableLeft = 3;
        public static final int SkinCompatTextHelper_android_drawableRight = 4;
        public static final int SkinCompatTextHelper_android_drawableStart = 5;
        public static final int SkinCompatTextHelper_android_drawableTop = 1;
        public static final int SkinCompatTextHelper_android_textAppearance = 0;
        public static final int[] SkinTextAppearance = {0x01010095, 0x01010096,
                0x01010097, 0x01010098,
                0x0101009a, 0x01010161,
                0x01010162, 0x01010163,
                0x01010164, 0x7f0303f4};
        public static final int SkinTextAppearance_android_shadowColor = 5;
        public static final int SkinTextAppearance_android_shadowDx = 6;
        public static final int SkinTextAppearance_android_shadowDy = 7;
        public static final int SkinTextAppearance_android_shadowRadius = 8;
        public static final int SkinTextAppearance_android_textColor = 3;
        public static final int SkinTextAppearance_android_textColorHint = 4;
        public static final int SkinTextAppearance_android_textSize = 0;
        public static final int SkinTextAppearance_android_textStyle = 2;
        public static final int SkinTextAppearance_android_typeface = 1;
        public static final int SkinTextAppearance_textAllCaps = 9;

        private styleable() {
        }
    }

    public static final class attr {
        public static final int srcCompat = 0x7f030376;
        public static final int textAllCaps = 0x7f0303f4;

        private attr() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 0x7f100000;
        public static final int DialogTransparent = 0x7f1000e8;

        private style() {
        }
    }

    public static final class xml {

        public static final int util_code_provider_paths = 0x7f120002;

        private xml() {
        }
    }
}
