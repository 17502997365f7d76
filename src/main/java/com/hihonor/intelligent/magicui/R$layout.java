/*
 * Three layout resource ids, passed to LayoutInflater.inflate to build views.
 */
package com.hihonor.intelligent.magicui;

public final class R$layout {
    public static final int hn_fake_item = 2131492965;

    public static final int stackview_item = 2131493446;

    public static final int stackview_layout_without_title_and_padding = 2131493447;

    private R$layout() {
    }
}
