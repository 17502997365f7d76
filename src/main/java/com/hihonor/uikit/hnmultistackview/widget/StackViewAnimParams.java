/*
 * Shared constants for the stack view's animations: float factors, interpolator control values,
 * int sizes, long durations and property-name strings. The class has no state or methods, so other
 * classes read these values directly. Several pairs hold the same value under two names, for
 * example FACTOR_085 and FACTOR_085_ALT, or DURATION_100 and DURATION_100_ALT. Changing one member
 * of a pair does not change its twin. FLING_BACK_ALPHA_END is defined from ZERO, widened from int
 * to float, so editing ZERO moves it as well.
 */
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Every field is a static final primitive or String initialized with a constant, so Java inlines
 * the values into the classes that use them. Those classes must be recompiled for an edited value
 * to take effect. PROPERTY_SCALE_X, PROPERTY_SCALE_Y and PROPERTY_ALPHA match the View setters
 * setScaleX, setScaleY and setAlpha, which is the form ObjectAnimator expects for a property name.
 */
public class StackViewAnimParams {
    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_030 = 0.3f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_080 = 0.8f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_060 = 0.6f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_1 = 1f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_1_ALT = 1.0f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_085 = 0.85f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_085_ALT = 0.85f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_060_ALT = 0.6f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_0925 = 0.925f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_2 = 2f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_0035 = 0.035f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_050 = 0.5F;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_090 = 0.9F;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_090_ALT = 0.9F;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_095 = 0.95F;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_105 = 1.05f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_050_ALT = 0.5F;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float FACTOR_3 = 3f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final int SIZE_250 = 250;

    /**
     * 静态数值，取代纯数字。
     */
    public static final int SIZE_100 = 100;

    /**
     * 静态数值，取代纯数字。
     */
    public static final int SIZE_200 = 200;

    /**
     * 静态数值，取代纯数字。
     */
    public static final int SIZE_600 = 600;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float INTERPOLATOR_CONTROL_033 = 0.33f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float INTERPOLATOR_CONTROL_067 = 0.67f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float INTERPOLATOR_CONTROL_02 = 0.2f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float INTERPOLATOR_CONTROL_04 = 0.4f;

    /**
     * alpha色值。
     */
    public static final int ALPHA_255 = 255;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_250 = 250;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_200 = 200;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_150 = 150;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_100 = 100;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_100_ALT = 100L;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_300 = 300;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_300_ALT = 300L;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_350 = 350;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_400 = 400;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_400_ALT = 400L;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_500 = 500;

    /**
     * 静态数值，取代纯数字。
     */
    public static final long DURATION_600 = 600;

    /**
     * 静态数值，一秒的毫秒数。
     */
    public static final long ONE_SECOND_MILLS = 1000L;

    /**
     * 静态数值，左滑取消水平时间。
     */
    public static final long CANCEL_HORIZONTAL_DURATION = 150;

    /**
     * 静态数值，左滑动画时长。
     */
    public static final long FLING_LEFT_DURATION = 500;

    /**
     * 静态数值，左滑自动完成动画时长。
     */
    public static final long FLING_LEFT_AUTO_DURATION = 400;

    /**
     * 静态数值，左滑变成图片后缩放起始值。
     */
    public static final float FLING_LEFT_MAIN_BOTTOM_SCALE_START = 0.9f;

    /**
     * 静态数值，左滑变成图片后透明度起始值。
     */
    public static final float FLING_LEFT_MAIN_BOTTOM_ALPHA_START = 0;

    /**
     * 静态数值，左滑变成图片后缩放过程控制点。
     */
    public static final float FLING_LEFT_MAIN_BOTTOM_SCALE_MIDDLE = 0.85f;

    /**
     * 静态数值，左滑变成图片后透明过程控制点。
     */
    public static final float FLING_LEFT_MAIN_BOTTOM_ALPHA_MIDDLE = 0.6f;

    /**
     * 静态数值，左滑变成图片后缩放至正常大小。
     */
    public static final float FLING_LEFT_MAIN_BOTTOM_SCALE_END = 1.0f;

    /**
     * 静态数值，左滑变成图片后透明度终止值。
     */
    public static final float FLING_LEFT_MAIN_BOTTOM_ALPHA_END = 1.0f;

    /**
     * 静态数值，左滑聚焦图缩放起始值。
     */
    public static final float FLING_LEFT_SECONDARY_BOTTOM_SCALE_START = 0.9F;

    /**
     * 静态数值，左滑聚焦图透明度起始值。
     */
    public static final float FLING_LEFT_SECONDARY_BOTTOM_ALPHA_START = 0;

    /**
     * 静态数值，左滑聚焦图缩放中间值。
     */
    public static final float FLING_LEFT_SECONDARY_BOTTOM_SCALE_MIDDLE = 0.85f;

    /**
     * 静态数值，左滑聚焦图透明度中间值。
     */
    public static final float FLING_LEFT_SECONDARY_BOTTOM_ALPHA_MIDDLE = 0.6f;

    /**
     * 静态数值，左滑聚焦图缩放终止值。
     */
    public static final float FLING_LEFT_SECONDARY_BOTTOM_SCALE_END = 1;

    /**
     * 静态数值，左滑聚焦图透明度终止值。
     */
    public static final float FLING_LEFT_SECONDARY_BOTTOM_ALPHA_END = 1;

    /**
     * 静态数值，左滑大图展开动画起止值。
     */
    public static final float FLING_LEFT_BIG_CARD_ALPHA_START = 0;

    /**
     * 静态数值，左滑大图展开动画起止值。
     */
    public static final float FLING_LEFT_SECONDARY_SCALE_START = 1f;

    /**
     * 静态数值，左滑大图展开动画起止值。
     */
    public static final float FLING_LEFT_SECONDARY_SCALE_END = 1.05f;

    /**
     * 静态数值，左滑大图展开动画起止值。
     */
    public static final float FLING_LEFT_BIG_CARD_ALPHA_END = 1.0f;

    /**
     * 静态数值，左滑大图透明度动画时长。
     */
    public static final long FLING_LEFT_TRANS_BIG_CARD_ALPHA = 250;

    /**
     * 静态数值，左滑副卡动画延迟时长。
     */
    public static final long FLING_LEFT_SECONDARY_DELAY = 100L;

    /**
     * 静态数值，左滑动画参数。
     */
    public static final float FLING_LEFT_MAX_X_VELOCITY = 1500;

    /**
     * 静态数值，左滑动画参数。
     */
    public static final float FLING_LEFT_ESCAPE_X_VELOCITY = 1500;

    /**
     * 静态数值，取代纯数字。
     */
    public static final int ZERO = 0;

    /**
     * 静态数值，左滑动画起止参数。
     */
    public static final float FLING_BACK_ALPHA_END = ZERO;

    /**
     * 静态数值，左滑动画起止参数。
     */
    public static final float FLING_BACK_SCALE_END = 0.9f;

    /**
     * 属性名。
     */
    public static final String PROPERTY_SCALE_X = "scaleX";

    /**
     * 属性名。
     */
    public static final String PROPERTY_SCALE_Y = "scaleY";

    /**
     * 属性名。
     */
    public static final String PROPERTY_ALPHA = "alpha";

    /**
     * 静态数值，取代纯数字。
     */
    public static final int COUNT_3 = 3;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float RIGHT_MAX_RANGE = 0.3f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float ALPHA_RIGHT_START_RATE = 0.6f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float SCALE_RIGHT_START_RATE = 0.85f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final float SCALE_RIGHT_END_RATE = 0.9f;

    /**
     * 静态数值，取代纯数字。
     */
    public static final int RIGHT_HALF_RANGE = 2;

    /**
     * Private so the constant holder is never instantiated.
     */
    private StackViewAnimParams() {
    }
}
