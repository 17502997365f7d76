/*
 * Holds three integer string resource ids; its private constructor keeps the class from being
 * instantiated.
 */
package com.hihonor.intelligent.feature.quickengine;

public final class R$string {
    public static final int hag_fail_content = 1879179264;
    public static final int hag_loading_content = 1879179265;
    public static final int hag_no_service_name_fail_content = 1879179266;

    private R$string() {
    }
}
