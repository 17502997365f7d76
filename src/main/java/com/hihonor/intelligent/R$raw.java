/*
 * Holds int ids of two raw resources; the private constructor prevents instances.
 */
package com.hihonor.intelligent;

/**
 * R.raw
 */
public final class R$raw {
    public static final int extracas = 2131689474;

    public static final int keep = 2131689475;

    private R$raw() {
    }
}
