/*
 * Sends package add, remove, change and data-cleared broadcasts to handlers that extract the
 * package name, record a tracking event and update instant-access and ad-position state. Added and
 * removed events are also forwarded to AgdEventDispatcher and reported to the listener set through
 * setOnAppInstallationStateChangedCallBack. That listener must be set before such broadcasts
 * arrive, because it is called without a null check. Change events first ask PackageManager
 * whether the user disabled the app. Removals that are part of a package replacement are ignored.
 */
package com.huawei.intelligent.component.instantaccess.inner.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.InstantAccessManager;
import com.huawei.intelligent.component.instantaccess.PackageEventTracker;
import com.huawei.intelligent.component.instantaccess.InstantDataCleaner;
import com.huawei.intelligent.component.instantaccess.InstantCacheCleaner;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

/**
 * 广播监听，监听应用安装/卸载/变化
 *
 */
public class PackageReceiver extends BroadcastReceiver {
    public static final String TAG = "PackageReceiver";

    // Length of the "package:" prefix of the intent data string
    public static final int SUBSTRING_BEGIN_INDEX = 8;

    public AppInstallationStateListener mOnInstallationStateChanged;

    /**
     * Takes the name from the data string: "package:com.example.app" becomes "com.example.app"
     * after dropping the first 8 characters. Strings of 8 characters or fewer are skipped
     * entirely.
     */
    private void dealPackageAdded(Intent intent) {
        String packageName = intent.getDataString();
        if (!TextUtils.isEmpty(packageName) && packageName.length() > SUBSTRING_BEGIN_INDEX) {
            packageName = packageName.substring(SUBSTRING_BEGIN_INDEX);
            LogUtil.i(TAG,
                "onReceive ACTION_PACKAGE_ADDED packageName " + packageName);

            PackageEventTracker.trackPackageEvent(1, packageName);
            AgdEventDispatcher.getInstance().handleEvent(intent);

            // The listener is notified before the ad-position state for the package is updated and
            // refreshed.
            mOnInstallationStateChanged.onAppInstalled(packageName);
            AdPositionHelper.updatePackageState(packageName);
            AdPositionHelper.refreshPackage(packageName);
        }
    }

    private void dealPackageChanged(Context context, Intent intent) {
        String packageName = intent.getDataString();
        if (!TextUtils.isEmpty(packageName) && packageName.length() > SUBSTRING_BEGIN_INDEX) {
            packageName = packageName.substring(SUBSTRING_BEGIN_INDEX);
            boolean isStopedByuser = isStopedByuser(context, packageName);
            LogUtil.i(TAG,
                "onReceive ACTION_PACKAGE_CHANGED packageName " + packageName + " isStopedByUser "
                    + isStopedByuser);
            // Only a user-disabled change is tracked, using the same event code as the removal
            // path; every change still updates and refreshes the ad-position state.
            if (isStopedByuser) {
                PackageEventTracker.trackPackageEvent(2, packageName);
            }

            AdPositionHelper.updatePackageState(packageName);
            AdPositionHelper.refreshPackage(packageName);
        }
    }

    private void dealPackageDataCleared(Intent intent) {
        // The event is tracked without a package name; the name is only logged, taken from the
        // scheme-specific part of the data URI.
        PackageEventTracker.trackEvent(3);
        LogUtil.i(TAG,
            "onReceive ACTION_PACKAGE_DATA_CLEARED packageName " + intent.getData()
                .getSchemeSpecificPart());
    }

    private void dealPackageRemoved(Context context, Intent intent) {
        // When EXTRA_REPLACING is true, the removal is one half of an update that is followed by
        // an add, so caches and registrations are kept. A missing extra counts as false.
        if (!IntentUtils
            .safeGetBooleanExtra(intent, Intent.EXTRA_REPLACING, false)) {
            // Unlike the added and changed paths, this reads the scheme-specific part of the data
            // URI, which already excludes the "package:" scheme.
            String packageName = intent.getData()
                .getSchemeSpecificPart();
            LogUtil.i(TAG,
                "onReceive ACTION_PACKAGE_REMOVED packageName " + packageName);

            PackageEventTracker.trackPackageEvent(2, packageName);

            AgdEventDispatcher.getInstance().handleEvent(intent);

            // Cached and stored data for the package are cleared before it is dropped from
            // InstantAccessManager and AdPositionHelper. The listener hears about the uninstall
            // last.
            InstantCacheCleaner.clearPackage(context, packageName);
            InstantDataCleaner.clearPackage(context, packageName);
            InstantAccessManager.getInstance()
                .removePackage(packageName);

            AdPositionHelper.removePackage(packageName);

            mOnInstallationStateChanged.onAppUninstalled(packageName);
        }
    }

    /**
     * Returns true only when PackageManager reports COMPONENT_ENABLED_STATE_DISABLED_USER. An
     * empty name, any other state, or a package that PackageManager does not know
     * (IllegalArgumentException) gives false.
     */
    public static boolean isStopedByuser(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.e(TAG, "isStopedByuser() packageName is null.");
            return false;
        }

        boolean isStopedByUser = false;
        PackageManager pm = context.getPackageManager();
        try {
            int setting = pm.getApplicationEnabledSetting(packageName);
            if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                isStopedByUser = true;
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "isStopedByuser Exception." + " packageName =" + packageName
                + ",e =" + e.toString());
        }
        return isStopedByUser;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "onReceive intent is null");
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            dealPackageRemoved(context, intent);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            dealPackageAdded(intent);
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            dealPackageChanged(context, intent);
        } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
            dealPackageDataCleared(intent);
        }
    }

    /**
     * Called only for real installs and uninstalls. Changes, data clears and removals with
     * EXTRA_REPLACING set do not reach it.
     */
    public interface AppInstallationStateListener {
        void onAppInstalled(String packageName);

        void onAppUninstalled(String packageName);
    }

    public void setOnAppInstallationStateChangedCallBack(
        AppInstallationStateListener callBackInterface) {
        mOnInstallationStateChanged = callBackInterface;
    }
}
