/*
 * Holds int identifiers for three animation resources as compile-time constants, so classes that
 * read them copy in their values.
 */
package com.hihonor.intelligent.base;

public final class R$anim {
    public static final int stop_anim_up_out = 2130772052;

    public static final int stop_animation_interpolator = 2130772053;

    public static final int stop_service_anim_in = 2130772054;

    private R$anim() {
    }
}
