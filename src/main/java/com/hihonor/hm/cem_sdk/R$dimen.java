package com.hihonor.hm.cem_sdk;

/** dimen 距离 */
public final class R$dimen {

    /** dp_0 等于：0x6c050015 */
    public static final int dp_0 = 0x6c050015;

    /** dp_15 的值：0x6c050016 */
    public static final int dp_15 = 0x6c050016;

    /** dp_5 的值：0x6c050017 */
    public static final int dp_5 = 0x6c050017;

    /** title_view_height 的值：0x6c050084 */
    public static final int title_view_height = 0x6c050084;

    /**
     * The constructor is private; this class only holds dimen ids in the 0x6c05 range.
     */
    private R$dimen() {}
}
