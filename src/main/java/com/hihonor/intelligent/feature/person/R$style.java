package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class style</p>
 */
public final class R$style {
    /**
     * <p>public static final int RadioButtonTab=0x730b0002</p>
     */
    public static final int RadioButtonTab=0x730b0002;

    /**
     * Not instantiable. RadioButtonTab is a style id, applied through styling calls only.
     */
    private R$style() {
    }
}
