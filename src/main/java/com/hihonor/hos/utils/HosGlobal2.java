/*
 * Builds a whitelist map lazily and reports whether the package that HosBaseSdkUtil pairs with the
 * shared GlobalManager context declares the common-event flag in its manifest meta-data. A null
 * context, an empty package name or a failed lookup each give false, and every outcome is logged.
 */
package com.hihonor.hos.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hihonor.hos_sdk_base.utils.HosBaseSdkUtil;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.StringUtils2;
import com.hihonor.hos.api.global.GlobalManager;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;

public final class HosGlobal2 {
    @NonNull
    public static final Lazy<Map<String, String>> whitelistLazy = LazyKt.lazy(WhitelistLoader.INSTANCE);

    public static boolean getHosManagerCommonEventSupportState() {
        boolean isSupported = false;
        Context context = GlobalManager.Companion.getInstance().getContext();
        if (context == null) {
            HosLog.info("HosGlobal->getHosManagerCommonEventSupportState->context is null", new Object[0]);
            return false;
        }
        String packageName = HosBaseSdkUtil.actionAndPackageNamePair(context).second;
        Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
        if (StringUtils2.isNullOrEmpty(packageName)) {
            HosLog.info("HosGlobal->getHosManagerCommonEventSupportState->packageName is null", new Object[0]);
            return false;
        }
        try {
            // GET_META_DATA is what fills metaData; an unknown package throws and is caught below,
            // leaving the result false.
            Bundle applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (applicationInfo != null) {
                // A missing key falls back to false.
                isSupported = applicationInfo.getBoolean("support_provider_common_event_track", false);
            }
        } catch (Exception e) {
            HosLog.warning("HosGlobal->getHosManagerCommonEventSupportState->" + e.getMessage(), new Object[0]);
        }
        HosLog.info("HosGlobal->getHosManagerCommonEventSupportState->result:" + isSupported, new Object[0]);
        return isSupported;
    }
}
