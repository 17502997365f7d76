/*
 * Holds three dimension ids for drag scrolling per frame, a maximum, a minimum and a step, read
 * statically without instances.
 */
package com.hihonor.intelligent.widget;

/**
 * dimenR
 */
public final class R$dimen {
    private R$dimen() {
    }

    /**
     * 边缘滚动时每帧最大滚动像素
     */
    public static final int max_drag_scroll_per_frame = 2131166460;

    /**
     * 边缘滚动时每帧最小滚动像素
     */
    public static final int min_drag_scroll_per_frame = 2131166466;

    /**
     * 拖拽时每帧滚动步长
     */
    public static final int step_scroll_per_frame = 2131166797;
}
