/*
 * Animation resource id constants for this module, held as ints; the class has no instances.
 */
package com.hihonor.intelligent.libcardmenu;

/**
 * R.anim
 *
 */
public final class R$anim {
    public static final int edit_blur_enter_anim = 2130772008;

    public static final int edit_blur_exit_anim = 2130772009;

    private R$anim() {

    }
}
