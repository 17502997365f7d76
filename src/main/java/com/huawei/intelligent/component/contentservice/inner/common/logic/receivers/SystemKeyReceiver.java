/*
 * On the system close-dialogs broadcast, reads its reason extra and hands it to every callback
 * registered by name. Then, on some system builds, it re-broadcasts a home-key action to one
 * package. Callbacks live in a concurrent map set through setOnSystemKeyCallBack; clear drops the
 * map and leaves the receiver inert.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.RomUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统广播接收.
 */
public class SystemKeyReceiver extends BroadcastReceiver {
    public static final String TAG = "SystemKeyReceiver";

    public static final String SYSTEM_REASON = "reason";

    public static final String ACTION_SYSTEM_KEY_HOME = "com.huawei.intelligent.action.SYSTEM_KEY_HOME";

    public Map<String, InterfaceKey> systemKeys = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "onReceive intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        // The reason is read for every action but used only in the close-dialogs case, where it is
        // passed to the callbacks unchanged.
        String rs = safeIntent.getStringExtra(SYSTEM_REASON);
        LogUtil.i(TAG, "onReceive action " + action + " reason " + rs);
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // Once clear has run this returns early, which also skips the re-broadcast below.
            if (systemKeys == null) {
                return;
            }
            systemKeys.entrySet().stream().forEach(
                    entry -> dispatchSystemKey(rs, entry));

            LogUtil.i(TAG, "EMUI_VERSION " + RomUtil.getBuildExVersion());
            // When the build version string begins with any of the three listed prefixes, a
            // home-key broadcast follows every close-dialogs event, whatever its reason, after all
            // callbacks have run.
            if (RomUtil.getBuildExVersion().startsWith("MagicUI_5") || RomUtil.getBuildExVersion().startsWith("EmotionUI_9")
                    || RomUtil.getBuildExVersion().startsWith("EmotionUI_8")) {
                Intent receiverIntent = new Intent();
                receiverIntent.setAction(ACTION_SYSTEM_KEY_HOME);
                // setPackage limits delivery to that one package, and the broadcast is sent from
                // the shared application context rather than the receiving one.
                receiverIntent.setPackage(HiBoardConstants.HIBOARD_PAKAGENAME);
                HiBoardAppUtils.getInstance().getAppContext().sendBroadcast(receiverIntent);
            }
        }
    }

    /**
     * 设置System回调
     *
     * @param key      回调的key
     * @param callBack 回调接口
     */
    public void setOnSystemKeyCallBack(String key, InterfaceKey callBack) {
        if (systemKeys == null) {
            return;
        }
        // The concurrent map rejects null values, so a null callback removes the key instead.
        if (callBack == null) {
            systemKeys.remove(key);
        } else {
            systemKeys.put(key, callBack);
        }
    }

    public static void dispatchSystemKey(String rs, Map.Entry<String, InterfaceKey> entry) {
        String name = entry.getKey();
        InterfaceKey i = entry.getValue();
        if (i != null) {
            LogUtil.i(TAG, "onReceive " + name);
            i.process(rs);
        }
    }

    public void clear() {
        if (systemKeys != null) {
            systemKeys.clear();
            systemKeys = null;
        }
    }

}
