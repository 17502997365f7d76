/*
 * Keeps a process-wide static list of screen-off listeners and calls onScreenOff on each one when
 * updateScreenOffObservers runs. Registration ignores null and listeners already present by
 * equals, and every list access in this class synchronizes on SCREENOFF_OBSERVER_LOCK.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;

@Keep
public class ScreenOffManager {

    public static final String TAG = "ScreenOffManager";
    public static final Object SCREENOFF_OBSERVER_LOCK = new Object();
    // 对监听列表的读写均在SCREENOFF_OBSERVER_LOCK上同步
    public static volatile ArrayList<ScreenOffListener> sScreenOffListeners = new ArrayList<>(16);

    public static void registerScreenOffListener(ScreenOffListener observer) {
        synchronized (SCREENOFF_OBSERVER_LOCK) {
            if (observer != null && !sScreenOffListeners.contains(observer)) {
                sScreenOffListeners.add(observer);
            }
        }
    }

    public static void removeScreenOffListener(ScreenOffListener observer) {
        synchronized (SCREENOFF_OBSERVER_LOCK) {
            if (observer != null) {
                sScreenOffListeners.remove(observer);
            }
        }
    }

    public static void updateScreenOffObservers() {
        LogUtil.i(TAG, "updateScreenOffObservers");
        synchronized (SCREENOFF_OBSERVER_LOCK) {
            // Callbacks run on the caller's thread with the lock held while the list is iterated,
            // so onScreenOff must not register or remove listeners.
            for (ScreenOffListener obj : sScreenOffListeners) {
                if (obj != null) {
                    obj.onScreenOff();
                }
            }
        }
    }

    /**
     * 屏幕灭屏监听器接口
     *
     */
    @Keep
    public interface ScreenOffListener {
        /**
         * 灭屏回调
         */
        void onScreenOff();
    }
}
