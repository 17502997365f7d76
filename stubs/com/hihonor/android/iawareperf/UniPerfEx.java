/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): performance hints to the maker's
 * scheduler, which is not here; each hint is refused (-1).
 */
package com.hihonor.android.iawareperf;

public class UniPerfEx {
    private static final UniPerfEx INSTANCE = new UniPerfEx();

    public static UniPerfEx getInstance() {
        return INSTANCE;
    }

    public int uniPerfEvent(int event, String pkgList, int[] params) {
        return -1;
    }
}
