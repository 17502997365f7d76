/*
 * Holds layout resource ids for the loading, title view, web activity, web view and no-network
 * layouts as compile-time int constants.
 */
package com.hihonor.hm.cem_sdk;

/** layout 布局 */
public final class R$layout {
    /** container_loading_layout 等于：0x6c090017 */
    public static final int container_loading_layout = 0x6c090017;

    /** container_title_view_layout 的值：0x6c090018 */
    public static final int container_title_view_layout = 0x6c090018;

    /** container_web_activity 的值：0x6c090019 */
    public static final int container_web_activity = 0x6c090019;

    /** container_webview_layout 的值：0x6c09001a */
    public static final int container_webview_layout = 0x6c09001a;

    /** container_webview_nonet_layout 的值：0x6c09001b */
    public static final int container_webview_nonet_layout = 0x6c09001b;

    /**
     * Private so this holder is never instantiated.
     */
    private R$layout() {}
}
