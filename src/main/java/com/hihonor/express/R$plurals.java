/*
 * Ids of two quantity strings, each resolved with Resources.getQuantityString and a count.
 */
package com.hihonor.express;

public final class R$plurals {
    public static final int express_agent_wait = 1778974720;
    public static final int str_f_express_phone_tip = 1778974721;

    private R$plurals() {
    }
}
