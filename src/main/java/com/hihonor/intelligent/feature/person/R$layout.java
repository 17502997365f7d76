package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class layout</p>
 */
public final class R$layout {
    /**
     * <p>public static final int activity_about=0x73070000</p>
     */
    public static final int activity_about=0x73070000;

    /**
     * <p>public static final int activity_cards_service=0x73070001</p>
     */
    public static final int activity_cards_service=0x73070001;

    /**
     * <p>public static final int activity_default_page_setting=0x73070003</p>
     */
    public static final int activity_default_page_setting=0x73070003;

    /**
     * <p>public static final int activity_fast_app=0x73070004</p>
     */
    public static final int activity_fast_app=0x73070004;

    /**
     * <p>public static final int activity_information=0x73070005</p>
     */
    public static final int activity_information=0x73070005;

    /**
     * <p>public static final int activity_mine_setting=0x73070006</p>
     */
    public static final int activity_mine_setting=0x73070006;

    /**
     * <p>public static final int activity_mine_summary=0x73070007</p>
     */
    public static final int activity_mine_summary=0x73070007;

    /**
     * <p>public static final int activity_personal_center=0x73070008</p>
     */
    public static final int activity_personal_center=0x73070008;

    /**
     * <p>public static final int activity_personal_detail=0x73070009</p>
     */
    public static final int activity_personal_detail=0x73070009;

    /**
     * <p>public static final int activity_setting=0x7307000a</p>
     */
    public static final int activity_setting=0x7307000a;

    /**
     * <p>public static final int activity_yoyo_setting=0x7307000b</p>
     */
    public static final int activity_yoyo_setting=0x7307000b;

    /**
     * <p>public static final int adapter_person_floor_layout=0x7307000c</p>
     */
    public static final int adapter_person_floor_layout=0x7307000c;

    /**
     * <p>public static final int adapter_person_select_group_layout=0x7307000d</p>
     */
    public static final int adapter_person_select_group_layout=0x7307000d;

    /**
     * <p>public static final int login_center_title_layout=0x73070012</p>
     */
    public static final int login_center_title_layout=0x73070012;

    /**
     * <p>public static final int memory_confirm_dialog=0x73070013</p>
     */
    public static final int memory_confirm_dialog=0x73070013;

    /**
     * <p>public static final int news_float_mode_choice_view=0x73070014</p>
     */
    public static final int news_float_mode_choice_view=0x73070014;

    /**
     * <p>public static final int person_detail_view_layout=0x73070015</p>
     */
    public static final int person_detail_view_layout=0x73070015;

    /**
     * Private so this layout id holder is never instantiated. The values are inlined into callers
     * at compile time. Pass them to setContentView or a LayoutInflater, not to lookups of other
     * resource kinds. Inflating a layout is what creates the views whose ids are listed in R$id.
     */
    private R$layout() {
    }
}
