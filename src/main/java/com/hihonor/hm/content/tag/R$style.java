/*
 * Holds one resource id, for the NoActionBarTheme_Default style.
 */
package com.hihonor.hm.content.tag;

public final class R$style {
    public static final int NoActionBarTheme_Default = 1930100737;

    private R$style() {
    }
}
