/*
 * Holds two int id constants that are read statically; the private constructor blocks instances.
 */
package com.hihonor.intelligent.utils;

/**
 * Define Const
 */
public final class R$id {
    /**
     * 卡片背景色标记
     */
    public static final int tag_card_bg_color_id = 2131297771;

    private R$id() {
    }

    /**
     * 信息流tag
     */
    public static final int info_flow_tag = 2131297137;
}
