/*
 * String resource id constants for this module, each an int that Android resources resolve to
 * text; no instances are created.
 */
package com.hihonor.intelligent.libappmarketinstall;

/**
 * R.string
 *
 */
public final class R$string {
    public static final int app_market_continue = 2131755152;

    public static final int app_market_install = 2131755153;

    public static final int app_market_installing = 2131755154;

    public static final int app_market_open = 2131755155;

    public static final int app_market_wait = 2131755156;

    private R$string() {

    }
}
