/*
 * Holds int ids for six animations: an up in and out pair, plus left and right slide-in and
 * slide-out pairs. Values rise in name order, and they are read statically without instances.
 */
package com.hihonor.intelligent.widget;

/**
 * R编译文件
 */
public final class R$anim {
    private R$anim() {
    }

    public static final int anim_up_in = 2130771984;

    public static final int anim_up_out = 2130771985;

    public static final int slide_in_anim_left = 2130772046;

    public static final int slide_in_anim_right = 2130772047;

    public static final int slide_out_anim_left = 2130772048;

    public static final int slide_out_anim_right = 2130772049;
}
