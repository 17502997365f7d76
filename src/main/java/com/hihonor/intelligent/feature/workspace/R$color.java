/*
 * Color resource id constants for this module, each an int resolved to a color through Android
 * resources.
 */
package com.hihonor.intelligent.feature.workspace;

/**
 * R.color
 *
 */
public final class R$color {
    public static final int wallpaper_mask_color = 2113994752;

    public static final int window_blur_view_mask_color_lite = 2113994753;

    public static final int window_blur_view_mask_color_lite_hilibrary = 2113994754;

    private R$color() {

    }
}
