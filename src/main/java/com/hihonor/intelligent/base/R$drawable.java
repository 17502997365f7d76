/*
 * Int identifiers for six drawable resources; each is a compile-time constant, so referencing
 * classes keep the value they were built against.
 */
package com.hihonor.intelligent.base;

public final class R$drawable {
    public static final int appbar_bg = 2131230820;

    public static final int appbar_bg_selector = 2131230821;

    public static final int base_selector_toolbar_back = 2131230824;

    public static final int ic_back = 2131231580;

    public static final int icon_stroke_bg = 2131231636;

    public static final int reasons_bg = 2131233024;

    private R$drawable() {
    }
}
