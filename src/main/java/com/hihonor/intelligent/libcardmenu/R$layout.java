/*
 * Holds the layout resource id menu_item_view as an int constant; the class has no instances.
 */
package com.hihonor.intelligent.libcardmenu;

/**
 * R.layout
 *
 */
public final class R$layout {
    public static final int menu_item_view = 2131493304;

    private R$layout() {

    }
}
