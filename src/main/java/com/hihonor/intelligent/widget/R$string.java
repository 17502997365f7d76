/*
 * Holds int ids for strings of the recall dialog, search hints, loading and failure text, and
 * accessibility labels. Members are static constants, and the private constructor blocks
 * instances.
 */
package com.hihonor.intelligent.widget;

/**
 * string
 */
public final class R$string {
    private R$string() {
    }

    /**
     * 召回元服务，二次弹框恢复按钮文案
     */
    public static final int dialog_recall_app_button_recover = 2131755288;

    /**
     * 召回元服务，二次弹框内容文案
     */
    public static final int dialog_recall_app_content = 2131755289;

    /**
     * 召回元服务，二次弹框召回失败提示文案
     */
    public static final int dialog_recall_app_tip_failure = 2131755290;

    /**
     * 召回元服务，二次弹框标题文案
     */
    public static final int dialog_recall_app_title = 2131755291;

    /**
     * Values are copied into the classes that read them, so renumbering needs those classes
     * rebuilt.
     */
    public static final int feature_search_default_hint = 2131755340;

    public static final int hag_fail_content = 2131755349;

    public static final int hag_loading_content = 2131755350;

    public static final int only_supports_adding = 2131755682;

    public static final int str_barrier_free_search = 2131755879;

    /**
     * 无障碍清除文案
     */
    public static final int str_widget_barrier_free_clear = 2131755881;

}
