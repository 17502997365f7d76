/*
 * Builds Android interpolators from fixed cubic Bézier control points, each call returning a new
 * instance from PathInterpolatorCompat.create for a curve running from (0,0) to (1,1). Several
 * curves share constants: the friction, iOS and sharp curves borrow the fast-out-slow-in y values
 * 0 and 1, and the friction curve also borrows its second x.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * 动画插值器构造类
 */
public class HnInterpolatorBuilder {
    /**
     * Control points (0.33, 0) and (0.67, 1); the sharp curve uses the same numbers through its
     * own constants.
     */
    private static final float CUBIC_X1 = 0.33f;
    private static final float CUBIC_Y1 = 0.0f;
    private static final float CUBIC_X2 = 0.67f;
    private static final float CUBIC_Y2 = 1.0f;
    /**
     * Both fast-out curves start at (0.4, 0) and differ only in the second control point.
     */
    private static final float FAST_OUT_LINEAR_IN_X1 = 0.4f;
    private static final float FAST_OUT_LINEAR_IN_Y1 = 0.0f;
    private static final float FAST_OUT_LINEAR_IN_X2 = 1.0f;
    private static final float FAST_OUT_LINEAR_IN_Y2 = 1.0f;
    private static final float FAST_OUT_SLOW_IN_X1 = 0.4f;
    private static final float FAST_OUT_SLOW_IN_Y1 = 0.0f;
    private static final float FAST_OUT_SLOW_IN_X2 = 0.2f;
    private static final float FAST_OUT_SLOW_IN_Y2 = 1.0f;
    private static final float FRICTION_X1 = 0.2f;
    private static final float SHARP_CURVE_X1 = 0.33f;
    private static final float IOS_CURVE_X1 = 0.4f;
    private static final float SHARP_CURVE_X2 = 0.67f;

    /**
     * 构造方法
     */
    private HnInterpolatorBuilder() {
    }

    /**
     * 构造一个三次贝塞尔曲线插值器对象
     *
     * @return 一个插值器对象
     */
    public static Interpolator createCubicBezierInterpolator() {
        // A new interpolator is created on each call, so each animation gets its own instance.
        return PathInterpolatorCompat.create(CUBIC_X1, CUBIC_Y1, CUBIC_X2, CUBIC_Y2);
    }

    /**
     * 构造一个为系统FAST_OUT_LINEAR_IN的插值器对象
     *
     * @return 一个插值器对象
     */
    public static Interpolator createFastOutLinearInInterpolator() {
        return PathInterpolatorCompat.create(FAST_OUT_LINEAR_IN_X1, FAST_OUT_LINEAR_IN_Y1,
            FAST_OUT_LINEAR_IN_X2, FAST_OUT_LINEAR_IN_Y2);
    }

    /**
     * 构造一个为系统FAST_OUT_SLOW_IN的插值器对象
     *
     * @return 一个插值器对象
     */
    public static Interpolator createFastOutSlowInInterpolator() {
        return PathInterpolatorCompat.create(FAST_OUT_SLOW_IN_X1, FAST_OUT_SLOW_IN_Y1,
            FAST_OUT_SLOW_IN_X2, FAST_OUT_SLOW_IN_Y2);
    }

    /**
     * 构造一个为了摩擦力而设计的插值器对象
     *
     * @return 一个插值器对象
     */
    public static Interpolator createFrictionInterpolator() {
        // Friction curve is (0.2, 0) and (0.2, 1): only the first x differs from fast out slow in.
        return PathInterpolatorCompat.create(FRICTION_X1, FAST_OUT_SLOW_IN_Y1,
            FAST_OUT_SLOW_IN_X2, FAST_OUT_SLOW_IN_Y2);
    }

    /**
     * 构造一个为ios曲线而设计的插值器对象
     *
     * @return 一个插值器对象
     */
    public static Interpolator createIosCurveInterpolator() {
        // Both x values are 0.4, giving control points (0.4, 0) and (0.4, 1).
        return PathInterpolatorCompat.create(IOS_CURVE_X1, FAST_OUT_SLOW_IN_Y1, IOS_CURVE_X1,
            FAST_OUT_SLOW_IN_Y2);
    }

    /**
     * 构造一个为sharp曲线而设计的插值器
     *
     * @return 一个插值器对象
     */
    public static Interpolator createSharpCurveInterpolator() {
        return PathInterpolatorCompat.create(SHARP_CURVE_X1, FAST_OUT_SLOW_IN_Y1, SHARP_CURVE_X2,
            FAST_OUT_SLOW_IN_Y2);
    }
}
