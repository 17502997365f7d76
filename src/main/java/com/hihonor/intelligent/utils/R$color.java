/*
 * Holds int resource ids for card background and border colors, read statically. Java copies
 * static final int constants into the classes that read them, so a changed value reaches callers
 * only once they are rebuilt.
 */
package com.hihonor.intelligent.utils;

/**
 * RColor
 */
public final class R$color {
    private R$color() {
    }

    /**
     * 移动卡片的背景色
     */
    public static final int color_native_bg_moving = 2131099945;

    /**
     * 卡片主背景色（纯色）
     */
    public static final int color_widget_background_solid = 2131099956;

    /**
     * 元服务卡片的模糊背景色
     */
    public static final int color_widget_bg_blur = 2131099957;

    /**
     * 元服务卡片移动态的背景色
     */
    public static final int color_widget_bg_moving = 2131099958;

    /**
     * 卡片移动状态边框颜色
     */
    public static final int color_widget_bg_moving_border = 2131099959;

}
