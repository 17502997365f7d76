/*
 * Holds int ids for four notification category strings and one view holder tag, all read
 * statically. The private constructor blocks instances, and callers keep their copies of these
 * constant values until they are rebuilt.
 */
package com.hihonor.intelligent.utils;

/**
 * R String
 */
public final class R$string {
    private R$string() {
    }

    /**
     * 服务中心通知category标记
     */
    public static final int general_notification = 2131755346;

    /**
     * 服务中心通知category标记
     */
    public static final int marketing_notification = 2131755484;

    /**
     * 服务中心通知category标记
     */
    public static final int message_push_notification = 2131755502;

    /**
     * 服务中心通知category标记
     */
    public static final int news_push_notification = 2131755659;

    /**
     * 卡片ViewHolder的TAG
     */
    public static final int tag_card_view_holder = 2131755977;
}
