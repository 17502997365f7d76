/*
 * Opens an app's detail page in a new task and watches system keys while a tip dialog is shown.
 * Pressing home or recent apps dismisses the dialog held in sTipDialog, and dismissing it removes
 * the key callback and unregisters the receiver again. The class also builds a URL parameter
 * suffix and a vendor_country string from system properties.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.bean.DeeplinkInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;

@Keep
public class HagUtils {
    public static final String TAG = "HagUtils";

    public static AlertDialog sTipDialog;

    /**
     * Registers the receiver first, then attaches the callback under TAG, so a home or recent-apps
     * press after opening the page dismisses the tip dialog.
     */
    public static void openAppDetailWithHomeKeyReceiver(Context context, DeeplinkInfo info) {
        AppOpenHelper.callAppDetailInNewTask(context, info.getAppPackage(), 4026662);

        BroadcastReceiverManager.getInstance().registerSystemKeyReceiver();
        registerHomeKeyReceive();
    }

    /**
     * 去除弹窗
     */
    public static void dismissCompatibleDialog() {
        // Clearing the reference makes a repeated call do nothing, so the key receiver is
        // unregistered once per dialog.
        if (null != sTipDialog) {
            sTipDialog.dismiss();
            sTipDialog = null;
            unRegisterHomeKeyReceive();
        }

    }

    /**
     * 拼接url末尾的参数：cmdVer、ver，id不为空时再带上uid。
     *
     * @param id id
     * @return 参数
     */
    public static String getUrlParams(String id) {
        // Example: for id "abc" the result is "&cmdVer=2.0&ver=" + the app version + "&uid=abc";
        // for an empty or null id the "&uid" part is left off.
        String urlParams = "&cmdVer=2.0&ver=" + Utils.getVersion();
        if (!TextUtils.isEmpty(id)) {
            urlParams = urlParams + "&uid=" + id;
        }
        return urlParams;
    }

    /**
     * 获取品牌国家信息
     *
     * @return 品牌国家拼接的字符串
     */
    public static String getVendorCountry() {
        String vendor = SystemPropertiesExUtil.get("ro.hw.vendor");
        String county = SystemPropertiesExUtil.get("ro.hw.country");
        String vendorCountry = "";
        // Both properties are needed; if either is empty the result is "" rather than a partial
        // value.
        if (TextUtils.isEmpty(vendor) || TextUtils.isEmpty(county)) {
            LogUtil.w(TAG, "getVendorCountry, getVendor or county failed");
            return vendorCountry;
        }
        vendorCountry = vendor + "_" + county;
        LogUtil.i(TAG, "getRequestParamsWithVendorCountry, vendorCountry = " + vendorCountry);
        return vendorCountry;
    }

    /**
     * 注册Home键监控
     */
    public static void registerHomeKeyReceive() {
        LogUtil.i(TAG, "registerHomeKeyReceive callback");
        BroadcastReceiverManager.getInstance()
                .setOnSystemKeyCallBack(TAG, key -> {
                    // Any other key reported by the receiver is ignored and the dialog stays open.
                    if ("homekey".equals(key)
                            || "recentapps".equals(key)) {
                        LogUtil.i(TAG, "startWatch setOnHomePageKeyCallBack");
                        dismissCompatibleDialog();
                    }
                });
    }

    /**
     * 取消注册Home键监控
     */
    public static void unRegisterHomeKeyReceive() {
        LogUtil.i(TAG, "unRegisterHomeKeyReceive null");
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, null);
        BroadcastReceiverManager.getInstance().unRegisterSystemKeyReceiver();
    }

    public static boolean jumpAppStoreNew(Context context, DeeplinkInfo deeplinkInfo) {
        if (context == null || deeplinkInfo == null) {
            return false;
        }
        // The return value only means the work was posted to the UI thread, not that the detail
        // page opened.
        ViewUtils.runOnUiThread(() -> openAppDetailWithHomeKeyReceiver(context, deeplinkInfo));
        return true;
    }

    /**
     * Replaces the reference without dismissing any dialog already held.
     */
    public static void setTipDialog(AlertDialog dialog) {
        sTipDialog = dialog;
    }
}
