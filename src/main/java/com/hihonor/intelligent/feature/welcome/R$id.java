/*
 * View id constants for this module's layout, matched against View ids at run time. Being
 * compile-time ints, they are copied into the code that uses them, so a changed value only reaches
 * code that is rebuilt.
 */
package com.hihonor.intelligent.feature.welcome;

/**
 * R.id
 *
 */
public final class R$id {
    public static final int out_of_login_btn_linear = 1946288128;

    public static final int v_btn_login = 1946288129;

    public static final int v_fl_welcome_pic = 1946288130;

    public static final int v_iv_welcome = 1946288131;

    public static final int v_ll_welcome = 1946288132;

    public static final int v_nv_state = 1946288133;

    public static final int v_rl_welcome = 1946288134;

    public static final int v_scrollview_welcome = 1946288135;

    public static final int v_tv_welcome_count = 1946288136;

    public static final int v_tv_welcome_title = 1946288137;

    public static final int v_tv_welcome_view_countdown = 1946288138;

    private R$id() {

    }
}
