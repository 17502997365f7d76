/*
 * Holds int ids for eleven layout resources, with values rising by one in alphabetical order. Ten
 * of the names match layouts that the presentation DataBinderMapperImpl binds.
 * activity_remove_card_set_dialog has no entry in that mapper's tables.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$layout {
    private R$layout() {
    }
    public static final int activity_remove_card_set_dialog=0x66050000;
    public static final int adapter_collapse_permanent_floor_layout=0x66050001;
    public static final int adapter_permanent_list_item_l=0x66050002;
    public static final int adapter_permanent_list_item_m=0x66050003;
    public static final int adapter_permanent_list_item_s=0x66050004;
    public static final int adapter_permanent_list_item_xl=0x66050005;
    public static final int adapter_recommend_dialog_permanent_list_item=0x66050006;
    public static final int dialog_remove_card_completed=0x66050007;
    public static final int item_cards_guidance=0x66050008;
    public static final int layout_cards_guide_dialog=0x66050009;
    public static final int layout_recommend_dialog=0x6605000A;
}
