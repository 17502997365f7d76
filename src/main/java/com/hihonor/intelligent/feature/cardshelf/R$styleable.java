/*
 * Holds the attribute index array for Custom_Round_Image_View, which is empty here.
 */
package com.hihonor.intelligent.feature.cardshelf;

public final class R$styleable {
    public static final int[] Custom_Round_Image_View = {};

    private R$styleable() {
    }
}
