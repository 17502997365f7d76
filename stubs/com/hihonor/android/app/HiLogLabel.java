/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): a system log label (type,
 * domain, tag).
 */
package com.hihonor.android.app;

public class HiLogLabel {
    public final int type;
    public final int domain;
    public final String tag;

    public HiLogLabel(int type, int domain, String tag) {
        this.type = type;
        this.domain = domain;
        this.tag = tag;
    }
}
