package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;

/**
 * Whether the news lists may ask the news cloud now.
 */
public final class NetworkStateHelper {
    private NetworkStateHelper() {
    }

    /**
     * A request goes out only with a network and the user's agreement to the privacy statement.
     */
    public static boolean canRequest(Context context) {
        return NetworkUtils.isNetworkConnected(context) && ActivityHelper.isPrivacyAccepted();
    }
}
