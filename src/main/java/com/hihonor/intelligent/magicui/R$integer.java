/*
 * One integer resource id, read through Resources.getInteger.
 */
package com.hihonor.intelligent.magicui;

public final class R$integer {
    public static final int hnstackview_indicator_default_dots = 2131361804;

    private R$integer() {
    }
}
