/*
 * Four animation resource ids, each passed to an animation loader such as
 * AnimationUtils.loadAnimation.
 */
package com.hihonor.intelligent.libfastappcard;

public final class R$anim {
    public static final int anim_close_search = 2130771980;

    public static final int anim_item_press = 2130771981;

    public static final int anim_item_recovery = 2130771982;

    public static final int anim_open_search = 2130771983;

    /**
     * Private, so the class is only read through its static constants.
     */
    private R$anim() {
    }
}
