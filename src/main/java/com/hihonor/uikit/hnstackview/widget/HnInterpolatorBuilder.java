/*
 * Static factory for cubic Bézier easing curves. Each method builds a new PathInterpolatorCompat
 * from two control points (x1, y1) and (x2, y2), with the curve fixed at (0,0) and (1,1), so every
 * call returns a separate Interpolator instance.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * 插值器构建工具类。
 */
public class HnInterpolatorBuilder {
    private static final float fastOutSlowInX1 = 0.4F;

    private static final float fastOutSlowInY1 = 0.0F;

    private static final float fastOutSlowInX2 = 0.2F;

    private static final float fastOutSlowInY2 = 1.0F;

    private static final float fastOutLinearInX1 = 0.4F;

    private static final float fastOutLinearInY1 = 0.0F;

    private static final float fastOutLinearInX2 = 1.0F;

    private static final float fastOutLinearInY2 = 1.0F;

    private static final float cubicX1 = 0.33F;

    private static final float cubicY1 = 0.0F;

    private static final float cubicX2 = 0.67F;

    private static final float cubicY2 = 1.0F;

    /**
     * Private so the class is used only through its static factory methods.
     */
    private HnInterpolatorBuilder() {
    }

    /**
     * 创建摩擦力效果插值器。
     *
     * @return 插值器
     */
    public static Interpolator createFrictionInterpolator() {
        // The first control point has a low x, so the curve starts steep, and the second point
        // (0.2, 1) gives a long ease-out. It is the same curve that createItemMoveInterpolator
        // returns.
        return PathInterpolatorCompat.create(0.2F, 0.0F, 0.2F, 1.0F);
    }

    /**
     * 创建ios效果插值器。
     *
     * @return 插值器
     */
    public static Interpolator createIosCurveInterpolator() {
        return PathInterpolatorCompat.create(0.4F, 0.0F, 0.4F, 1.0F);
    }

    /**
     * 利锐效果插值器。
     *
     * @return 插值器
     */
    public static Interpolator createSharpCurveInterpolator() {
        // The control points are identical to those in createCubicBezierInterpolator, so both
        // methods produce the same curve.
        return PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);
    }

    /**
     * 创建 fastOutSlowIn 插值器。
     *
     * @return 插值器
     */
    public static Interpolator createFastOutSlowInInterpolator() {
        return PathInterpolatorCompat.create(0.4F, 0.0F, 0.2F, 1.0F);
    }

    /**
     * 创建 fastOutLinearIn 插值器。
     *
     * @return 插值器
     */
    public static Interpolator createFastOutLinearInInterpolator() {
        // The second control point (1, 1) lies on the end point, so the curve accelerates into a
        // straight finish instead of easing out as fastOutSlowIn does.
        return PathInterpolatorCompat.create(0.4F, 0.0F, 1.0F, 1.0F);
    }

    /**
     * 创建标准曲线插值器。
     *
     * @return 插值器
     */
    public static Interpolator createCubicBezierInterpolator() {
        return PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);
    }

    /**
     * 创建卡片移动插值器。
     *
     * @return 插值器
     */
    public static Interpolator createItemMoveInterpolator() {
        return PathInterpolatorCompat.create(0.2F, 0.0F, 0.2F, 1.0F);
    }
}
