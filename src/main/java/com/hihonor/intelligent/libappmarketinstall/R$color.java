/*
 * Color resource id constants for this module, resolved through Android resources; the class holds
 * constants only.
 */
package com.hihonor.intelligent.libappmarketinstall;

/**
 * R.color
 *
 */
public final class R$color {
    public static final int download_progress_btn_normal = 2131100037;

    public static final int download_progress_btn_selector = 2131100038;

    public static final int download_progress_text_installing = 2131100039;

    private R$color() {

    }
}
