/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): whether the screen has a notch
 * and its size (width, height); the JVM's display has none.
 */
package com.hihonor.android.util;

public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return false;
    }

    public static int[] getNotchSize() {
        return new int[]{0, 0};
    }
}
