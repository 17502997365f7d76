/*
 * Int identifiers for two animation resources, passed to AnimationUtils.loadAnimation to obtain
 * the animation.
 */
package com.hihonor.feed;

public final class R$anim {
    public static final int feed_animation_rotate = 1812004864;

    public static final int feed_stop_anim_up_out = 1812004865;

    private R$anim() {
    }
}
