/*
 * Holds the drawable resource id image_welcome as a compile-time int; the private constructor
 * blocks instances.
 */
package com.hihonor.intelligent.feature.welcome;

/**
 * R.drawable
 *
 */
public final class R$drawable {
    public static final int image_welcome = 1946222592;

    private R$drawable() {

    }
}
