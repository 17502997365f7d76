/*
 * Holds the layout resource id view_welcome as an int constant; the class has no instances.
 */
package com.hihonor.intelligent.feature.welcome;

/**
 * R.layout
 *
 */
public final class R$layout {
    public static final int view_welcome = 1946353664;

    private R$layout() {

    }
}
