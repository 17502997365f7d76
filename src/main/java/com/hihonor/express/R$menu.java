/*
 * Holds the id of the module's single menu resource, for use with MenuInflater.inflate.
 */
package com.hihonor.express;

public final class R$menu {
    public static final int f_express_list_menu = 1778909184;

    private R$menu() {
    }
}
