/*
 * Holds int resource ids for two card scaling animations as static constants; the private
 * constructor blocks instances.
 */
package com.hihonor.intelligent.utils;

/**
 * Define R anim
 */
public final class R$anim {
    /**
     * 卡片中心点放大动画
     */
    public static final int scale_normal_center_anim = 2130772044;

    /**
     * 卡片中心点缩小动画
     */
    public static final int scale_smaller_center_anim = 2130772045;

    private R$anim() {
    }
}
