package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class menu</p>
 */
public final class R$menu {
    /**
     * <p>public static final int menu_about=0x73080000</p>
     */
    public static final int menu_about=0x73080000;

    /**
     * Not instantiable. Pass menu_about to a MenuInflater, not to findViewById.
     */
    private R$menu() {
    }
}
