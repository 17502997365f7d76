/*
 * Two color resource ids; the actual color comes from resolving each id.
 */
package com.hihonor.intelligent.libfastappcard;

public final class R$color {
    public static final int bg_blur = 2131099701;

    public static final int fast_app_bluetooth_color = 2131100051;

    private R$color() {
    }
}
