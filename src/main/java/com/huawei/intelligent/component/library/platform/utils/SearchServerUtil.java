/*
 * Drives a search service object that is created reflectively and held in a static field.
 * initSearchServer must run first: it creates the instance once, calls init, turns the hot-words
 * setting on and refreshes. onSlideAct and refreshSearchServer then forward calls to the same
 * object, and they do nothing while it is null.
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.ServiceProxy;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.BooleanTagLogger;

@Keep
public class SearchServerUtil {
    public static final String TAG = "SearchServerUtil";

    public static final String STATE_HOT_WORDS_SWITCH_OPEN = "hot_words_switch_open";

    /**
     * Guards initSearchServer so it does its work at most once per process.
     */
    public static boolean sIsAlreadyCallInit = false;

    public static Object sObj = null;

    /**
     * <pre>init search service</pre>
     *
     * @param context context
     */
    public static void initSearchServer(Context context) {
        if (!sIsAlreadyCallInit) {
            // Set before the instance is created, so a failed creation is not retried by later
            // calls and sObj stays null.
            sIsAlreadyCallInit = true;
            sObj = ServiceProxy.createInstance("com.huawei.intelligent.component.searchservice.api.SearchServiceImpl",
                    "getInstance", context);
            if (sObj != null) {
                LogUtil.i(TAG, "initSearchServer success");
                ReflectionUtils.invokeObjectMethod(sObj,
                        "com.huawei.intelligent.component.searchservice.api.SearchServiceImpl", "init", context);
                // 设置热词开关为开
                ReflectionUtils.invokeObjectMethod(sObj,
                        "com.huawei.intelligent.component.searchservice.api.SearchServiceImpl", "settingChange",
                        STATE_HOT_WORDS_SWITCH_OPEN,
                        true, true);
                // Runs right after init and the setting change, so the new instance is refreshed
                // as soon as it exists.
                refreshSearchServer();
            }
        }
    }

    /**
     * <pre>on slide panel</pre>
     *
     * @param isSlideIn true if slide in
     */
    public static void onSlideAct(boolean isSlideIn) {
        if (sObj != null) {
            BooleanTagLogger.log("onSlideAct: ", isSlideIn, TAG);
            // The boolean chooses between two no-argument methods on the service.
            String methodName = isSlideIn ? "onSlideIn" : "onSlideOut";
            ReflectionUtils.invokeObjectMethod(sObj,
                    "com.huawei.intelligent.component.searchservice.api.SearchServiceImpl", methodName);
        }
    }

    /**
     * <pre>refreshSearchServer</pre>
     */
    public static void refreshSearchServer() {
        if (sObj != null) {
            LogUtil.i(TAG, "refreshSearchServer");
            // refresh is called before informWithCurrent, in that fixed order.
            ReflectionUtils.invokeObjectMethod(sObj,
                    "com.huawei.intelligent.component.searchservice.api.SearchServiceImpl", "refresh");
            ReflectionUtils.invokeObjectMethod(sObj,
                    "com.huawei.intelligent.component.searchservice.api.SearchServiceImpl", "informWithCurrent");
        }
    }
}
