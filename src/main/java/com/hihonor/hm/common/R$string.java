/*
 * Holds one integer resource id constant, for a string named collect_url.
 */
package com.hihonor.hm.common;

public final class R$string {
    public static final int collect_url = 2131755242;

    private R$string() {
    }
}
