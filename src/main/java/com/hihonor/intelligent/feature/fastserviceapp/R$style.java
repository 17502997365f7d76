/*
 * Holds two style constants under 0x6b07, ordered byte-wise so 'W' precedes 's'.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

public final class R$style {
    public static final int Widget_Magic_SubTabBar = 0x6b070000;
    public static final int serviceCenter_search = 0x6b070001;

    private R$style() {
    }
}
