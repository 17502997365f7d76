/*
 * One integer resource id: the default indicator dot count.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$integer {
    public static final int hnstackview_indicator_default_dots = 2013659136;

    private R$integer() {}
}
