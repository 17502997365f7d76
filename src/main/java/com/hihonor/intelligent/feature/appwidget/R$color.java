/*
 * Holds integer color resource identifiers as constants; the private constructor blocks
 * instantiation.
 */
package com.hihonor.intelligent.feature.appwidget;

public final class R$color {
    public static final int color_000000_alpha_10 = 0x71010000;

    public static final int color_c6c8ce = 0x71010001;

    public static final int color_fafafa_alpha_72 = 0x71010002;

    public static final int color_primary_alpha_0d = 0x71010003;

    private R$color() {
    }
}
