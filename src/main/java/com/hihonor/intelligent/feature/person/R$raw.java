package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class raw</p>
 */
public final class R$raw {
    /**
     * <p>public static final int card_anim=0x73090000</p>
     */
    public static final int card_anim=0x73090000;

    /**
     * <p>public static final int classic_anim=0x73090001</p>
     */
    public static final int classic_anim=0x73090001;

    /**
     * <p>public static final int float_anim=0x73090002</p>
     */
    public static final int float_anim=0x73090002;

    /**
     * Private constructor; constants only. Open these ids as raw streams, for example with
     * openRawResource.
     */
    private R$raw() {
    }
}
