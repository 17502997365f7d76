/*
 * Holds resource ids for the five card layouts, which run in sequence from 0x65040000 to
 * 0x65040004.
 */
package com.hihonor.intelligent.feature.agcard.presentation;

/**
 * layout 资源Id
 *
 */
public final class R$layout {
    public static final int item_ag_card_big_card = 0x65040000;
    public static final int item_ag_card_big_card_skeleton = 0x65040001;
    /**
     * 应用卡片列表单项
     */
    public static final int item_ag_card_small_card = 0x65040002;
    /**
     * 应用卡片骨架屏
     */
    public static final int item_ag_card_small_card_skeleton = 0x65040003;
    /**
     * 应用卡片根布局
     */
    public static final int layout_ag_card = 0x65040004;

    /**
     * Private, so the class stays a holder of constants.
     */
    private R$layout() {
    }
}
