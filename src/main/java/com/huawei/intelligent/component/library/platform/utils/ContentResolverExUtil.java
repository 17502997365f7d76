/*
 * Registers a content observer through one of two ContentResolverEx classes, chosen by
 * RomVersionUtil.isNewHonorApi().
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import androidx.annotation.Keep;

import com.huawei.android.content.ContentResolverEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 兼容魔法版本api
 */
@Keep
public class ContentResolverExUtil {

    public static final String TAG = "ContentResolverExUtil";

    public static void registerContentObserver(ContentResolver contentResolver, Uri uri, boolean notifyDescendants,
                                               ContentObserver observer) {
        LogUtil.i(TAG, "registerContentObserver");
        if (!RomVersionUtil.isNewHonorApi()) {
            // Passes the handle from UserHandleExUtil.getUserAll() as the fifth argument, after
            // the four caller values.
            ContentResolverEx.registerContentObserver(contentResolver, uri, notifyDescendants, observer,
                                                      UserHandleExUtil.getUserAll());
        } else {
            // Same five arguments in the same order, passed by reflection on the class name; the
            // return value is discarded.
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.content.ContentResolverEx",
                                               "registerContentObserver", contentResolver, uri, notifyDescendants, observer,
                                               UserHandleExUtil.getUserAll());
        }
    }
}
