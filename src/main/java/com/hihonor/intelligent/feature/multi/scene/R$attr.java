/*
 * Integer ids of this module's custom view attributes, one constant each. The values run
 * consecutively and appear in the arrays of R$styleable.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$attr {
    public static final int clickColor = 2013331456;
    public static final int indicatorDotsCount = 2013331457;
    public static final int indicatorGap = 2013331458;
    public static final int resOutColor = 2013331459;
    public static final int selectColor = 2013331460;
    public static final int selectSize = 2013331461;
    public static final int stackViewIndicatorStyle = 2013331462;
    public static final int stackViewStyle = 2013331463;
    public static final int unSelectColor = 2013331464;
    public static final int unSelectSize = 2013331465;

    /**
     * Holds constants only.
     */
    private R$attr() {}
}
