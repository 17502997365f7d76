/*
 * Color resource id constants for this module, each resolved to a color through Android resources.
 */
package com.hihonor.intelligent.libcardmenu;

/**
 * R.color
 *
 */
public final class R$color {
    public static final int bg_blur_menu_dark = 2131099702;

    public static final int colorSecondary = 2131099788;

    public static final int menu_bg_cover = 2131101997;

    public static final int menu_bg_layer = 2131101998;

    private R$color() {

    }
}
