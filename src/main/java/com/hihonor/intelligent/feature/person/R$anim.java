package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class anim</p>
 */
public final class R$anim {
    /**
     * <p>public static final int animation_close_search=0x73010000</p>
     */
    public static final int animation_close_search=0x73010000;

    /**
     * <p>public static final int animation_open_search=0x73010001</p>
     */
    public static final int animation_open_search=0x73010001;

    /**
     * Private so this holder of animation constants is never instantiated. The fields are
     * compile-time constants, so callers copy the values in when they compile. A changed value
     * reaches callers only when they are recompiled. These ids are meant for animation loaders
     * such as AnimationUtils.loadAnimation.
     */
    private R$anim() {
    }
}
