/*
 * Lists nine video formats, each pairing a projection (plane, 360 or 180) with one of three
 * layouts, numbered 1 to 9 in declaration order. value() returns the number given to the
 * constructor, and valueOf(int) maps that number back, so valueOf(f.value()) returns f for every
 * constant.
 */
package com.huawei.wiseplayer.playerinterface;

/**
* Constants for PE Media.
*/
public enum PEVideoFormat {
    /** plane. */
    PE_VIDEO_PLANE(1),
    PE_VIDEO_PLANE_SBS(2),
    PE_VIDEO_PLANE_TB(3),

    /** 360. */
    PE_VIDEO_360(4),
    PE_VIDEO_360_SBS(5),
    PE_VIDEO_360_TB(6),

    /** 180. */
    PE_VIDEO_180(7),
    PE_VIDEO_180_SBS(8),
    PE_VIDEO_180_TB(9);

    /**
     * The number that valueOf(int) maps back to this constant.
     */
    private int value;

    private PEVideoFormat(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by number; for example
     * valueOf(5) returns PE_VIDEO_360_SBS, and any value outside 1 to 9, such as 0, returns null
     * instead of throwing.
     */
    public static PEVideoFormat valueOf(int value) {
        PEVideoFormat result = null;
        switch (value) {
        case 1:
            result = PE_VIDEO_PLANE;
            break;
        case 2:
            result = PE_VIDEO_PLANE_SBS;
            break;
        case 3:
            result = PE_VIDEO_PLANE_TB;
            break;
        case 4:
            result = PE_VIDEO_360;
            break;
        case 5:
            result = PE_VIDEO_360_SBS;
            break;
        case 6:
            result = PE_VIDEO_360_TB;
            break;
        case 7:
            result = PE_VIDEO_180;
            break;
        case 8:
            result = PE_VIDEO_180_SBS;
            break;
        case 9:
            result = PE_VIDEO_180_TB;
            break;
        default:
            result = null;
        }
        return result;
    }

    public int value() {
        return this.value;
    }
}
