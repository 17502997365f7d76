package com.hihonor.fitness.constants;

/**
 * Types of the notifications that the health service sends about a device.
 */
public final class NotifyId {
    /**
     * The find-wear alert of a device changed state.
     */
    public static final int NTFY_FIND_WEAR_STATE = 1;

    private NotifyId() {
    }
}
