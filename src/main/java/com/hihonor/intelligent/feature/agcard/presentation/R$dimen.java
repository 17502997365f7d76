/*
 * Holds dimension resource ids. The values run in sequence from 0x65010000 to 0x6501000b in the
 * string sort order of the names, not by size, so ui_2_dp follows ui_240_dip.
 */
package com.hihonor.intelligent.feature.agcard.presentation;

/**
 * dimen 资源Id
 *
 */
public final class R$dimen {
    /**
     * 0.25 dp
     */
    public static final int ui_0_25_dp = 0x65010000;
    /**
     * 11 dp
     */
    public static final int ui_11_dp = 0x65010001;
    /**
     * 12 dp
     */
    public static final int ui_12_dp = 0x65010002;
    /**
     * 196 dp
     */
    public static final int ui_196_dip = 0x65010003;
    /**
     * 240 dp
     */
    public static final int ui_240_dip = 0x65010004;
    /**
     * 2 dp
     */
    public static final int ui_2_dp = 0x65010005;
    /**
     * 37 dp
     */
    public static final int ui_37_dip = 0x65010006;
    /**
     * 44 dp
     */
    public static final int ui_44_dp = 0x65010007;
    /**
     * 50 dp
     */
    public static final int ui_50_dp = 0x65010008;
    /**
     * 6 dp
     */
    public static final int ui_6_dp = 0x65010009;
    /**
     * 8 dp
     */
    public static final int ui_8_dp = 0x6501000a;
    /**
     * 9 dp
     */
    public static final int ui_9_dp = 0x6501000b;

    /**
     * A private constructor blocks instances, so the class only groups constants.
     */
    private R$dimen() {
    }
}
