package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class color</p>
 */
public final class R$color {
    /**
     * <p>public static final int click_effect_color=0x73030000</p>
     */
    public static final int click_effect_color=0x73030000;

    /**
     * Not instantiable; it holds only constants. Pass these ids to color lookups such as getColor,
     * never to other resource kinds.
     */
    private R$color() {
    }
}
