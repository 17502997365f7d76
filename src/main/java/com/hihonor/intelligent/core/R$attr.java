/*
 * Holds the integer resource id of the sizeType attribute.
 */
package com.hihonor.intelligent.core;

public final class R$attr {
    public static final int sizeType = 2130969994;

    private R$attr() {
    }
}
