/*
 * Holds the identifier of one XML resource, for lookups such as getXml.
 */
package com.hihonor.magiclibrary.sdk;

public final class R$xml {
    /**
     * @hide
     */
    public static final int magic_library_share_fileprovider = 2131951629;

    private R$xml() {
    }
}
