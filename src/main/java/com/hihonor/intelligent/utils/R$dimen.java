/*
 * Holds one dimension resource id as a static int constant.
 */
package com.hihonor.intelligent.utils;

/**
 * DefineR
 */
public final class R$dimen {
    private R$dimen() {
    }

    public static final int ui_12_dip = 2131166835;
}
