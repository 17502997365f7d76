/*
 * Stand-in for Honor's analytics SDK (com.hihonor.hianalytics): a reporting instance. Analytics are not rebuilt
 * here: events and reports go nowhere.
 */
package com.hihonor.hianalytics.process;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

public class HiAnalyticsInstance {
    private HiAnalyticsConfig operConf;
    private HiAnalyticsConfig maintConf;

    private HiAnalyticsInstance() {
    }

    public void onEvent(int type, String eventId, Map<String, String> params) {
    }

    public void onEvent(Context context, String eventId, String value) {
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> value) {
    }

    public void onReport(int type) {
    }

    public void setAppid(String appId) {
    }

    public void setOAID(int type, String oaid) {
    }

    public void setHonorOAID(int type, String oaid) {
    }

    public void setUpid(int type, String upid) {
    }

    public void refresh(int type, HiAnalyticsConfig config) {
        if (type == 0) {
            operConf = config;
        } else {
            maintConf = config;
        }
    }

    public static class Builder {
        private HiAnalyticsConfig operConf;
        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            maintConf = config;
            return this;
        }

        /** Makes and registers the instance for {@code tag}; an existing one is kept. */
        public HiAnalyticsInstance create(String tag) {
            HiAnalyticsInstance existing = HiAnalyticsManager.getInstanceByTag(tag);
            return existing != null ? existing : refresh(tag);
        }

        /** Makes and registers the instance for {@code tag}, replacing any existing one. */
        public HiAnalyticsInstance refresh(String tag) {
            HiAnalyticsInstance instance = new HiAnalyticsInstance();
            instance.operConf = operConf;
            instance.maintConf = maintConf;
            if (tag != null) {
                HiAnalyticsManager.INSTANCES.put(tag, instance);
            }
            return instance;
        }
    }
}
