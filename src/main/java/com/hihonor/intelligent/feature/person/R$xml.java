package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class xml</p>
 */
public final class R$xml {
    /**
     * <p>public static final int anim_privacy_tips_in=0x730d0000</p>
     */
    public static final int anim_privacy_tips_in=0x730d0000;

    /**
     * Private constructor; constants only. Read this id with an XML resource loader such as
     * getXml.
     */
    private R$xml() {
    }
}
