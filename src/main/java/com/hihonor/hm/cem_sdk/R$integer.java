/*
 * Holds one integer resource id, magic_device_type, as a constant.
 */
package com.hihonor.hm.cem_sdk;

/**
 * integer
 */
public final class R$integer {
    /** magic_device_type 等于：0x6c080004 */
    public static final int magic_device_type = 0x6c080004;

    private R$integer() {}
}
