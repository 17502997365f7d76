/*
 * Dimension resource ids for this feature, held as int constants in a class that cannot be
 * instantiated. Every id shares the 0x7502 upper half, and the lower half numbers the entries from
 * 0x0000 to 0x0047. The ints are resource identifiers, not sizes; the measurement each one names
 * is read from resources at run time, so these values cannot stand in for dp or px amounts.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$dimen {
    public static final int fast_service_icon_padding = 0x75020001;
    public static final int news_144_dp = 0x75020002;
    public static final int news_32_dp = 0x75020003;
    public static final int news_42_dp = 0x75020004;
    public static final int news_48_dp = 0x75020005;
    public static final int news_63_dp = 0x75020006;
    public static final int ui_0_25_dip = 0x75020007;
    public static final int ui_0_5_dip = 0x75020008;
    public static final int ui_0_dip = 0x75020009;
    /**
     * Entries are numbered in string order of their names, not by the number in the name.
     * ui_10_dip is 0x0a, ui_110_dip 0x0b, ui_112_dip 0x0c and ui_11_dip 0x0d, because the digit
     * '0' sorts before the underscore.
     */
    public static final int ui_10_dip = 0x7502000a;
    public static final int ui_110_dip = 0x7502000b;
    public static final int ui_112_dip = 0x7502000c;
    public static final int ui_11_dip = 0x7502000d;
    public static final int ui_126_dip = 0x7502000e;
    public static final int ui_128_dip = 0x7502000f;
    public static final int ui_12_dip = 0x75020010;
    public static final int ui_13_dip = 0x75020011;
    public static final int ui_146_dip = 0x75020012;
    public static final int ui_14_dip = 0x75020013;
    public static final int ui_15_dip = 0x75020014;
    public static final int ui_167_dip = 0x75020015;
    public static final int ui_16_dip = 0x75020016;
    public static final int ui_17_dip = 0x75020017;
    public static final int ui_18_dip = 0x75020018;
    public static final int ui_190_dip = 0x75020019;
    public static final int ui_19_dip = 0x7502001a;
    /**
     * By the same rule ui_19_dip (0x1a) comes before ui_1_dip (0x1b), since '9' sorts before '_'.
     */
    public static final int ui_1_dip = 0x7502001b;
    public static final int ui_1_px = 0x7502001c;
    public static final int ui_1_sp = 0x7502001d;
    public static final int ui_20_dip = 0x7502001e;
    public static final int ui_21_dip = 0x7502001f;
    public static final int ui_22_dip = 0x75020020;
    public static final int ui_24_dip = 0x75020021;
    public static final int ui_26_dip = 0x75020022;
    public static final int ui_28_dip = 0x75020023;
    public static final int ui_29_dip = 0x75020024;
    public static final int ui_2_dip = 0x75020025;
    public static final int ui_30_dip = 0x75020026;
    public static final int ui_32_dip = 0x75020027;
    public static final int ui_34_dip = 0x75020028;
    public static final int ui_36_dip = 0x75020029;
    public static final int ui_38_dip = 0x7502002a;
    public static final int ui_3_dip = 0x7502002b;
    public static final int ui_40_dip = 0x7502002c;
    public static final int ui_44_dip = 0x7502002d;
    public static final int ui_45_dip = 0x7502002e;
    public static final int ui_46_dip = 0x7502002f;
    public static final int ui_48_dip = 0x75020030;
    public static final int ui_4_dip = 0x75020031;
    public static final int ui_51_dip = 0x75020032;
    public static final int ui_55_dip = 0x75020033;
    public static final int ui_56_dip = 0x75020034;
    public static final int ui_5_dip = 0x75020035;
    public static final int ui_60_dip = 0x75020036;
    public static final int ui_64_dip = 0x75020037;
    public static final int ui_6_dip = 0x75020038;
    public static final int ui_71_75_dip = 0x75020039;
    public static final int ui_72_dip = 0x7502003a;
    public static final int ui_7_dip = 0x7502003b;
    public static final int ui_80_dip = 0x7502003c;
    public static final int ui_87_dip = 0x7502003d;
    public static final int ui_8_dip = 0x7502003e;
    public static final int ui_90_dip = 0x7502003f;
    public static final int ui_92_dip = 0x75020040;
    public static final int ui_9_dip = 0x75020041;
    /**
     * Names starting with ui_minus_ sort after every ui_ name that starts with a digit, which is
     * why they take the last entries, 0x42 to 0x47.
     */
    public static final int ui_minus_12_dip = 0x75020042;
    public static final int ui_minus_16_dip = 0x75020043;
    public static final int ui_minus_2_dip = 0x75020044;
    public static final int ui_minus_5_point_5_dip = 0x75020045;
    public static final int ui_minus_6_dip = 0x75020046;
    public static final int ui_minus_8_dip = 0x75020047;
    /**
     * Declared last but holding entry 0x0000. By string order dimens_16 comes before
     * fast_service_icon_padding at 0x0001, so the numbering stays consistent.
     */
    public static final int dimens_16 = 0x75020000;

    /**
     * Private and empty, so the class can only serve as a holder of constants.
     */
    private R$dimen() {
    }
}
