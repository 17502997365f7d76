package com.huawei.wisevideo.util;

/**
 * Float comparisons and division for the player's display and VR code.
 */
public final class FloatUtil {
    private static final float EPSILON = 1.0e-6f;

    private FloatUtil() {
    }

    public static boolean isZero(float value) {
        return Math.abs(value) < EPSILON;
    }

    /**
     * A division by zero gives 0 rather than an infinity.
     */
    public static float divide(float dividend, float divisor) {
        return isZero(divisor) ? 0.0f : dividend / divisor;
    }
}
