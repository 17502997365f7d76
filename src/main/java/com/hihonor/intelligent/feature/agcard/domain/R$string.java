/*
 * Holds string resource ids for app error messages and the more label.
 */
package com.hihonor.intelligent.feature.agcard.domain;

/**
 * string 资源Id
 *
 */
public final class R$string {
    /**
     * These fields are blank finals assigned in the static block, so they are not compile-time
     * constants and cannot serve as switch case labels.
     */
    public static final int error_msg_app_installed;
    public static final int error_msg_app_others;
    public static final int error_msg_app_over_slot;
    public static final int error_msg_app_uninstalled;
    public static final int more;

    static {
        error_msg_app_installed = 0x65050001;
        // The 0X and 0x prefixes mean the same in Java.
        error_msg_app_others = 0X65050002;
        error_msg_app_over_slot = 0X65050003;
        error_msg_app_uninstalled = 0X65050004;
        more = 0X65050006;
    }

    private R$string() {
    }
}
