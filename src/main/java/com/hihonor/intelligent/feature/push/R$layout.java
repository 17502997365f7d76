/*
 * Holds one layout resource id; the private constructor prevents instances.
 */
package com.hihonor.intelligent.feature.push;

public final class R$layout {
    public static final int push_message_item_layout = 1912733696;

    private R$layout() {
    }
}
