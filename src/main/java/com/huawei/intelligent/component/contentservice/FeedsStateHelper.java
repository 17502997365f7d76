package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;

/**
 * Whether the board shows its news feeds (the user's news switch).
 */
public final class FeedsStateHelper {
    private FeedsStateHelper() {
    }

    public static boolean isFeedsEnabled(Context context) {
        return ConfigManager.getInstance().getSwitchByType("news");
    }
}
