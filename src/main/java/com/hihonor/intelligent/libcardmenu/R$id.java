/*
 * View id constants for this module's layouts, each an int matched against View ids at run time.
 */
package com.hihonor.intelligent.libcardmenu;

/**
 * R.id
 *
 */
public final class R$id {
    public static final int divider = 2131296702;

    public static final int image = 2131297104;

    public static final int item = 2131297145;

    public static final int spaceBottom = 2131297687;

    public static final int spaceTop = 2131297688;

    public static final int text = 2131297819;

    private R$id() {

    }
}
