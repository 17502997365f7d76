/*
 * Integer resource ids for layouts. Six names, from activity_content_tag to tag_flexbox_layout,
 * match the data-binding layouts that DataBinderMapperImpl registers.
 */
package com.hihonor.hm.content.tag;

public final class R$layout {
    public static final int activity_content_tag = 1929838594;
    public static final int layout_loading = 1929838606;
    public static final int layout_no_network = 1929838607;
    public static final int layout_recycler_item = 1929838608;
    public static final int layout_tag_empty = 1929838609;
    /**
     * Title, search and subtab combinations; six of them also have an _rp form, and title_only,
     * title_subtab, subtab_only and subtab_search_subtab do not.
     */
    public static final int search_only = 1929838614;
    public static final int search_only_rp = 1929838615;
    public static final int search_subtab = 1929838616;
    public static final int search_subtab_rp = 1929838617;
    public static final int subtab_only = 1929838618;
    public static final int subtab_search = 1929838619;
    public static final int subtab_search_rp = 1929838620;
    public static final int subtab_search_subtab = 1929838621;
    public static final int tag_flexbox_layout = 1929838622;
    public static final int title_only = 1929838623;
    public static final int title_search = 1929838624;
    public static final int title_search_rp = 1929838625;
    public static final int title_search_subtab = 1929838626;
    public static final int title_search_subtab_rp = 1929838627;
    public static final int title_subtab = 1929838628;
    public static final int title_subtab_search = 1929838629;
    public static final int title_subtab_search_rp = 1929838630;

    private R$layout() {
    }
}
