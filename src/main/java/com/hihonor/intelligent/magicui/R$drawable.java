/*
 * Two drawable resource ids, turned into Drawables through Resources or ContextCompat.getDrawable.
 */
package com.hihonor.intelligent.magicui;

public final class R$drawable {
    public static final int blank_icon = 2131230831;

    public static final int stackview_translucent_background = 2131233113;

    private R$drawable() {
    }
}
