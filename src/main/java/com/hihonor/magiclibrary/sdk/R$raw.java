/*
 * Holds identifiers of two raw resources, read as unprocessed bytes through a call such as
 * openRawResource.
 */
package com.hihonor.magiclibrary.sdk;

public final class R$raw {
    /**
     * @hide
     */
    public static final int animation_hilibrary_guide_entry = 2131689472;

    /**
     * @hide
     */
    public static final int animation_hilibrary_guide_move = 2131689473;

    private R$raw() {
    }
}
