/*
 * Holds view resource ids for the download button, the big card icon and title with their skeleton
 * placeholders, the no-data views and the app list. The values run without gaps from 0x65030000 to
 * 0x65030008, in name order.
 */
package com.hihonor.intelligent.feature.agcard.presentation;

/**
 * id 资源Id
 *
 */
public final class R$id {

    /**
     * 下载按钮
     */
    public static final int ag_card_download_button = 0x65030000;
    /**
     * 应用卡片图标
     */
    public static final int big_ag_card_icon = 0x65030001;
    /**
     * 应用卡片图标骨架屏
     */
    public static final int big_ag_card_icon_skeleton = 0x65030002;
    /**
     * 安装骨架屏
     */
    public static final int big_ag_card_install_skeleton = 0x65030003;
    /**
     * 应用卡片标题
     */
    public static final int big_ag_card_title = 0x65030004;
    /**
     * 应用卡片标题骨架屏
     */
    public static final int big_ag_card_title_skeleton = 0x65030005;
    /**
     * 无数据图标
     */
    public static final int iv_ag_card_no_data = 0x65030006;
    /**
     * 无数据布局
     */
    public static final int ll_ag_card_no_data = 0x65030007;
    /**
     * 应用列表
     */
    public static final int rv_ag_card_apps = 0x65030008;

    /**
     * A private constructor; the class only groups constants.
     */
    private R$id() {
    }
}
