/*
 * Holds drawable resource ids for the card backgrounds, red dot and big title. These ids sit in
 * the gaps (07, 08, 0a, 0b) of the presentation package's drawable ids.
 */
package com.hihonor.intelligent.feature.agcard.domain;

/**
 * drawable 资源Id
 *
 */
public final class R$drawable {
    /**
     * 大卡片背景
     */
    public static final int ic_ag_card_bg_big = 0x65020007;
    /**
     * 小卡片背景
     */
    public static final int ic_ag_card_bg_small = 0x65020008;
    /**
     * 红点
     */
    public static final int ic_ag_card_red_dot = 0x6502000a;
    /**
     * 大卡片标题
     */
    public static final int ic_ag_card_title_big = 0x6502000b;

    /**
     * Private, so the class only groups constants.
     */
    private R$drawable() {
    }
}
