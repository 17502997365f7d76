/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): its entry point. No ad service is reached here: init keeps the
 * context and config, and no ad is ever loaded.
 */
package com.hihonor.adsdk.base;

import android.app.Application;
import android.content.Context;
import com.hihonor.adsdk.base.api.AdManager;
import com.hihonor.adsdk.base.init.HnAdConfig;

public class HnAds {
    private static final HnAds INSTANCE = new HnAds();

    private final AdManager adManager = new AdManager();
    private Context context;
    private HnAdConfig config;

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(Context context, HnAdConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public void initActivityLifecycle(Application application) {
    }

    public Context getContext() {
        return context;
    }

    public AdManager getAdManager() {
        return adManager;
    }
}
