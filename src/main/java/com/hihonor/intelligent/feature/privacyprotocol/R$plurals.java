/*
 * The feature's one plurals resource id, kept in a constant-only class.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$plurals {
    public static final int dialog_oobe_title_content = 0x75060000;

    private R$plurals() {
    }
}
