/*
 * Classifies the device from system properties and platform APIs. Phone or tablet comes from
 * ro.build.characteristics, read once at class load. The Tahiti type and its expanded fold state
 * come from ViewObserverRegistry, and there is a separate check for the out-of-box setup stage.
 * isTabletOrTahitiExpand combines these, and ColumnCompatInstance uses it to choose wider layouts
 * and to accept larger margins. The ViewObserverRegistry calls are wrapped so that missing
 * classes, methods or fields make them return false instead of throwing linkage errors.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;
import com.huawei.intelligent.component.library.ViewObserverRegistry;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

@Keep
public class DeviceManagerUtils {

    public static final String BA_LI = "QTZ";
    public static final String OOBE_MAIN_PACKAGE = "com.huawei.hwstartupguide";
    public static final String PHONE = "phone";
    public static final String TABLET = "tablet";
    public static final String TAHITI = "tahiti";

    public static final String TAG = "DeviceManagerUtils";
    /**
     * Read once at class load; defaults to false when the property is absent.
     */
    public static final boolean LOW_PERF_ANIM = SystemPropertiesExUtil.getBoolean("ro.feature.launcher.low_performance_anim", false);
    public static final String DEVICE_TYPE = SystemPropertiesExUtil.get("ro.build.characteristics", "");
    /**
     * "default" counts as a phone. A missing property gives the empty string, which makes both
     * flags false, leaving only isTahiti to classify the device.
     */
    public static final boolean IS_PHONE = "phone".equals(DEVICE_TYPE) || "default".equals(DEVICE_TYPE);
    public static final boolean IS_TABLET = TABLET.equals(DEVICE_TYPE);

    public static boolean isBali() {
        return Build.MODEL.startsWith(BA_LI) || Build.PRODUCT.startsWith(BA_LI);
    }

    /**
     * Reports the setup stage when device_provisioned is not 1, or when the startup guide package
     * still resolves a HOME activity. A provisioned device with no such activity gives false, and
     * a null context also gives false.
     */
    public static boolean isInOobeStage(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isInOobeStage context is null");
            return false;
        }
        boolean isInOobe = false;
        boolean isDeviceHasProvisioned = Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1;
        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.MAIN"));
        safeIntent.addCategory("android.intent.category.HOME");
        safeIntent.addCategory("android.intent.category.DEFAULT");
        safeIntent.setPackage(OOBE_MAIN_PACKAGE);
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(safeIntent, 0);
        boolean isOobeActivityEnabled = queryIntentActivities != null && queryIntentActivities.size() > 0;
        LogUtil.i(TAG, "isInOobeStage isDeviceHasProvisioned = " + isDeviceHasProvisioned + " isOobeActivityEnabled = " + isOobeActivityEnabled);
        if (!isDeviceHasProvisioned || isOobeActivityEnabled) {
            isInOobe = true;
        }
        return isInOobe;
    }

    /**
     * Devices matching isBali are excluded before ViewObserverRegistry is consulted.
     */
    public static boolean isTahiti() {
        if (isBali()) {
            return false;
        }
        try {
            return ViewObserverRegistry.isTahitiDevice();
        } catch (NoClassDefFoundError | NoSuchMethodError | IllegalAccessError e) {
            LogUtil.e(TAG, "isTahiti not supported");
            return false;
        }
    }

    /**
     * Checks in the order phone, tablet, Tahiti, and returns null when none match.
     */
    public static String getDeviceType() {
        if (IS_PHONE) {
            return "phone";
        }
        if (IS_TABLET) {
            return TABLET;
        }
        if (isTahiti()) {
            return TAHITI;
        }
        return null;
    }

    /**
     * Compares only the fold state, without checking isTahiti, so callers combine the two as
     * isTabletOrTahitiExpand does.
     */
    public static boolean isTahitiExpand() {
        try {
            return ViewObserverRegistry.getFoldState() == ViewObserverRegistry.getExpandedState();
        } catch (NoClassDefFoundError | NoSuchMethodError | NoSuchFieldError | IllegalAccessError e) {
            LogUtil.e(TAG, "isTahitiExpand not supported");
            return false;
        }
    }

    public static boolean isCellPhone() {
        return IS_PHONE;
    }

    public static boolean isTablet() {
        return IS_TABLET;
    }

    /**
     * Whether a dialog is centred in the content area (below the status and action bars) rather than
     * the whole screen: on tablets, whose content area is large.
     */
    public static boolean useContentCenterOffset() {
        return IS_TABLET;
    }

    /**
     * isTahitiExpand is evaluated only when isTahiti is true, because the || and && operators
     * short-circuit.
     */
    public static boolean isTabletOrTahitiExpand() {
        return IS_TABLET || (isTahiti() && isTahitiExpand());
    }
}
