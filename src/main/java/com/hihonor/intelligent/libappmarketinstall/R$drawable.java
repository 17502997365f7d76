/*
 * Drawable resource id constants for this module, each an int resolved to a drawable through
 * Android resources. As compile-time constants they are copied into the code that reads them, so a
 * changed value takes effect only where that code is rebuilt.
 */
package com.hihonor.intelligent.libappmarketinstall;

/**
 * R.drawable
 *
 */
public final class R$drawable {
    public static final int normal_download_btn_default = 2131232998;

    public static final int normal_download_btn_downloading = 2131232999;

    public static final int normal_download_btn_downloading_bg_normal = 2131233000;

    public static final int normal_download_btn_downloading_bg_press = 2131233001;

    public static final int normal_download_btn_downloading_progress = 2131233002;

    public static final int normal_download_btn_installed = 2131233003;

    public static final int normal_download_btn_installing = 2131233004;

    public static final int normal_download_btn_installing_bg = 2131233005;

    private R$drawable() {

    }
}
