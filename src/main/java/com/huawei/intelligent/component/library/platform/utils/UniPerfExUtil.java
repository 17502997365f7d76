/*
 * Forwards a performance event with an empty int array, choosing the Huawei or Honor UniPerfEx
 * singleton by the cached Honor flag.
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.iawareperf.UniPerfEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 系统画像
 */
@Keep
public class UniPerfExUtil {
    public static final String TAG = "UniPerfExUtil";

    /**
     * 画像事件上报
     *
     * @param event   事件类型
     * @param pkgList 事件参数
     * @return 接口返回值
     */
    public static int uniPerfEvent(int event, String pkgList) {
        LogUtil.i(TAG, "uniPerfEvent: ");
        // Both branches pass the same arguments and return the platform call's result unchanged.
        if (!RomVersionUtil.isNewHonorApi()) {
            return UniPerfEx.getInstance().uniPerfEvent(event, pkgList, new int[0]);
        } else {
            return com.hihonor.android.iawareperf.UniPerfEx.getInstance()
                    .uniPerfEvent(event, pkgList, new int[0]);
        }
    }
}
