/*
 * Holds the int resource id of one animation; the private constructor prevents instances.
 */
package com.hihonor.intelligent;

/**
 * R.anim
 */
public final class R$anim {
    public static final int default_dialog_exit = 2130772003;

    private R$anim() {
    }
}
