/*
 * Index 0 of CardContainerLayout holds the same id as R$attr.sizeType.
 */
package com.hihonor.intelligent.core;

public final class R$styleable {
    public static final int CardContainerLayout_sizeType = 0;
    public static final int[] CardContainerLayout = {2130969994};

    private R$styleable() {
    }
}
