package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;

/**
 * Whether the "my information" pages should start DataProcessService to sync the favourites and
 * the history with the account's cloud: only with a signed-in account and a network, the two
 * things the service's sync needs.
 */
public final class DataProcessChecker {
    private static final DataProcessChecker INSTANCE = new DataProcessChecker();

    private DataProcessChecker() {
    }

    public static DataProcessChecker getInstance() {
        return INSTANCE;
    }

    public boolean needProcessData(Context context) {
        return context != null && AppCheckHelper.isLoggedIn(context) && NetworkUtils.isNetworkAvailable(context);
    }
}
