/*
 * Stand-in for Honor's analytics SDK (com.hihonor.hianalytics): the registry of reporting instances by tag.
 */
package com.hihonor.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiAnalyticsManager {
    static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    public static boolean getInitFlag(String tag) {
        return tag != null && INSTANCES.containsKey(tag);
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    public static void setCustomPkgName(String packageName) {
    }

    public static class Builder {
        public Builder setAutoReportNum(int count) {
            return this;
        }

        public void build() {
        }
    }
}
