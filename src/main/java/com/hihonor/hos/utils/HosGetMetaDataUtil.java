/*
 * Looks up one application meta-data entry for a package name obtained from HosBaseSdkUtil.
 * getSupportBizValue resolves the package name and returns null early when it is empty; otherwise
 * it delegates to getMetaData, which reads the entry through PackageManager.
 */
package com.hihonor.hos.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;

import com.hihonor.hos_sdk_base.utils.HosBaseSdkUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class HosGetMetaDataUtil {
    @NonNull
    public static final HosGetMetaDataUtil INSTANCE = new HosGetMetaDataUtil();

    private HosGetMetaDataUtil() {
    }

    /**
     * Returns the raw Bundle value, whose type is whatever the manifest entry holds (string,
     * number or boolean), or null when the package has no meta-data, the key is absent or the
     * package is not installed.
     */
    private final Object getMetaData(Context context, String pkgName, String metaDataKey) {
        Object value;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it the metaData bundle is not
            // filled in.
            Bundle bundle = context.getPackageManager().getApplicationInfo(pkgName, 128).metaData;
            if (bundle != null) {
                value = bundle.get(metaDataKey);
            } else {
                value = null;
            }
            HosLog.info("loadSceneBizResource->getMetaData:%s", value);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            HosLog.info("loadSceneBizResource->getMetaData exception:%s,", e.getMessage());
            return null;
        }
    }

    @Nullable
    public final Object getSupportBizValue(@NonNull Context context, @NonNull String metaDataKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(metaDataKey, "metaDataKey");
        Pair<String, String> actionAndPackageNamePair = HosBaseSdkUtil.actionAndPackageNamePair(context);
        Intrinsics.checkNotNullExpressionValue(actionAndPackageNamePair, "actionAndPackageNamePair(context)");
        // The package name is the second element of the pair; an empty name skips the
        // PackageManager query entirely.
        String second = actionAndPackageNamePair.second;
        Intrinsics.checkNotNullExpressionValue(second, "pkgName");
        if (second.length() == 0) {
            HosLog.info("loadSceneBizResource->getSupportBizValue, pkgName is empty");
            return null;
        }
        Object metaData = getMetaData(context, second, metaDataKey);
        // The API-level flag is only logged and does not affect the result.
        HosLog.info("loadSceneBizResource->getSupportBizValue: %s, isApiLevel38: %s, pkgName: %s", metaData, Boolean.valueOf(HosBaseSdkUtil.isApiLevel38()), second);
        return metaData;
    }
}
