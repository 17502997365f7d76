/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the device's unique id, which
 * only the maker's system can read; there is none here ("").
 */
package com.hihonor.android.os;

public class Build {
    public static String getUDID() {
        return "";
    }
}
