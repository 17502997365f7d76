/*
 * Holds named static int constants with consecutive values, each one greater than the previous,
 * for other code to reference by name.
 */
package com.hihonor.feed;

public final class R$integer {
    public static final int font_weight_demi_400 = 1812463616;
    public static final int font_weight_demi_500 = 1812463617;
    public static final int font_weight_demi_bold = 1812463618;
    public static final int font_weight_demi_bold_700 = 1812463619;
    public static final int magic_device_type = 1812463620;
    public static final int subtab_bg_blur_type = 1812463621;

    /**
     * A private constructor blocks instantiation, so the constants are read only through the class
     * itself.
     */
    private R$integer() {
    }
}
