/*
 * Id of the single raw resource, opened through calls such as Resources.openRawResource.
 */
package com.hihonor.express;

public final class R$raw {
    public static final int beep = 1779040256;

    private R$raw() {
    }
}
