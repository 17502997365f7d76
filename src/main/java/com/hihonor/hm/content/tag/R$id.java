/*
 * Integer view ids for this module's layouts. Several names, such as search_only, title_subtab and
 * layout_loading, also appear in R$layout with different values, so a view id from this class must
 * not be passed where a layout id is expected.
 */
package com.hihonor.hm.content.tag;

public final class R$id {
    /**
     * Ids for the blurred toolbar, search view, subtab and search back image.
     */
    public static final int blur_hwsearchview = 1929773079;
    public static final int blur_hwsearchview_placeholder = 1929773080;
    public static final int blur_hwsubtab = 1929773081;
    public static final int blur_hwsubtab_header = 1929773082;
    public static final int blur_search_back_img = 1929773083;
    public static final int blur_toolbar = 1929773084;
    public static final int cancel_button = 1929773088;
    public static final int card_background = 1929773090;
    public static final int card_divider = 1929773091;
    public static final int confirm_button = 1929773110;
    public static final int hn_blur_pattern = 1929773142;
    public static final int hn_blur_top_view = 1929773144;
    public static final int include = 1929773169;
    /**
     * One container id per screen state: content, loading, no network and empty tags.
     */
    public static final int layout_content = 1929773179;
    public static final int layout_loading = 1929773180;
    public static final int layout_no_network = 1929773181;
    public static final int layout_tag_empty = 1929773183;
    public static final int progressBar = 1929773276;
    public static final int recycler_view = 1929773286;
    public static final int scrollView = 1929773288;
    public static final int search_only = 1929773289;
    public static final int search_subtab = 1929773290;
    public static final int subtab_only = 1929773313;
    public static final int subtab_search = 1929773314;
    public static final int subtab_search_subtab = 1929773315;
    /**
     * Containers named for tags in use and not in use.
     */
    public static final int tag_disuse_layout = 1929773317;
    public static final int tag_use_layout = 1929773318;
    public static final int title_only = 1929773319;
    public static final int title_search = 1929773320;
    public static final int title_search_subtab = 1929773321;
    public static final int title_subtab = 1929773322;
    public static final int title_subtab_search = 1929773323;
    /**
     * Toolbar view, followed by the title and summary text views.
     */
    public static final int toolbar = 1929773325;
    public static final int tv_summary = 1929773351;
    public static final int tv_title = 1929773352;

    private R$id() {
    }
}
