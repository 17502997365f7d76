/*
 * Two animation resource ids, each loaded through an animation loader such as
 * AnimationUtils.loadAnimation.
 */
package com.hihonor.intelligent.magicui;

public final class R$anim {
    public static final int stackview_cycle = 2130772050;

    public static final int stackview_shake = 2130772051;

    private R$anim() {
    }
}
