/*
 * View ids for locating views with findViewById; the three values are distinct.
 */
package com.hihonor.intelligent.magicui;

public final class R$id {
    public static final int background_view_notitle_nopadding = 2131296476;

    public static final int hnstackview_cardview_without_title_padding = 2131296878;

    public static final int stackViewItem = 2131297717;

    private R$id() {
    }
}
