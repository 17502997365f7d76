/*
 * Holds drawable resource ids for the app card's icon, install button and title backgrounds, the
 * click effects, the no-data icon and the more icon. Ids 01 to 06, 09 and 0c leave 07, 08, 0a and
 * 0b to the domain package, so a new id must avoid both sets.
 */
package com.hihonor.intelligent.feature.agcard.presentation;

/**
 * drawable 资源Id
 *
 */
public final class R$drawable {

    /**
     * 应用图标默认背景
     */
    public static final int ag_card_icon_default_bg = 0x65020001;
    /**
     * 安装按钮默认背景
     */
    public static final int ag_card_install_default_bg = 0x65020002;
    /**
     * 标题默认背景
     */
    public static final int ag_card_title_default_bg = 0x65020003;
    /**
     * app卡片图标点击效果
     */
    public static final int ag_click_effect_icon = 0x65020004;
    /**
     * app卡片标题点击效果
     */
    public static final int ag_click_effect_title = 0x65020005;
    /**
     * app卡片图标外边框
     */
    public static final int ag_icon_stroke_bg = 0x65020006;
    /**
     * 无数据图标
     */
    public static final int ic_ag_card_no_data = 0x65020009;
    /**
     * 更多
     */
    public static final int ic_ag_more = 0x6502000c;

    /**
     * Private, so no instance is created.
     */
    private R$drawable() {
    }
}
