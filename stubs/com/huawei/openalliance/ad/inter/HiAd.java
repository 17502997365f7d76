/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): its app-wide set-up. No ad service is
 * reached: the settings are taken and change nothing.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void initLog(boolean enable, int level) {
    }

    public void enableUserInfo(boolean enable) {
    }

    public void initGrs(String appName) {
    }
}
