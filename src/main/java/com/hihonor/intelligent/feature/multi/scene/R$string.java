/*
 * String resource ids for menu and prompt text, a block of tag_ entries, and the yoyo title,
 * radius and settings entries, numbered consecutively.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$string {
    public static final int menu_add_card_to_desktop = 2013855744;
    public static final int no_yoyo_suggestion = 2013855745;
    public static final int open_to_show_more = 2013855746;
    public static final int open_to_show_yoyo = 2013855747;
    /**
     * The tag_ entries are string resources, not view ids. Their values sit in the same
     * consecutive range as the other strings.
     */
    public static final int tag_card_group_title = 2013855748;
    public static final int tag_card_list = 2013855749;
    public static final int tag_card_number = 2013855750;
    public static final int tag_card_view = 2013855751;
    public static final int tag_first_card_group_title = 2013855752;
    public static final int tag_first_card_group_title_container = 2013855753;
    public static final int tag_indicator_container_new = 2013855754;
    public static final int tag_indicator_group = 2013855755;
    public static final int tag_indicator_group_new = 2013855756;
    public static final int tag_indicator_view = 2013855757;
    public static final int tag_indicator_view_new = 2013855758;
    public static final int tag_scene_collapse_rv = 2013855759;
    public static final int tag_scene_group = 2013855760;
    public static final int tag_scene_rv = 2013855761;
    public static final int tag_scene_title = 2013855762;
    public static final int tag_single_card = 2013855763;
    public static final int tag_touch_bar = 2013855764;
    /**
     * yoyo_first_card_group_radius is a string resource, although its name refers to a radius.
     */
    public static final int yoyo_first_card_group_radius = 2013855765;
    public static final int yoyo_first_card_title = 2013855766;
    public static final int yoyo_setting = 2013855767;

    /**
     * Holds constants only.
     */
    private R$string() {}
}
