/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): its remote settings. None is fetched
 * here, so listeners are kept and never told.
 */
package com.ss.ttvideoengine.setting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsHelper {
    public static final String MODULE_VOD = "vod";

    private static final SettingsHelper HELPER = new SettingsHelper();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static SettingsHelper helper() {
        return HELPER;
    }

    public SettingsHelper addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    public interface Listener {
        void onNotify(String moduleName, boolean isForceFinish);
    }
}
