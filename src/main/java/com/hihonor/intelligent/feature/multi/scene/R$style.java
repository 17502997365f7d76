/*
 * Theme and widget style ids for the stack-view indicator.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$style {
    public static final int Theme_Magic_HnStackViewIndicator = 2013921280;
    public static final int Widget_Magic_HnStackViewIndicator = 2013921281;

    private R$style() {}
}
