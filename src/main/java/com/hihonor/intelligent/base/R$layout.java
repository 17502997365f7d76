/*
 * Int identifiers for two layout resources, as inlined compile-time constants.
 */
package com.hihonor.intelligent.base;

public final class R$layout {
    public static final int item_reason = 2131493247;

    public static final int layout_reasons = 2131493251;

    private R$layout() {
    }
}
