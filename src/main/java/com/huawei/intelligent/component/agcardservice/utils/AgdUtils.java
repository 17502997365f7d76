/*
 * Routes a card click to a target and keeps a cache of installed apps. jumpDetailPage tries a deep
 * link, then a quick app, then a web page, then an app-store prompt, and returns a code for the
 * first one that succeeds. The prompt is a DialogFragment when the context is a FragmentActivity.
 * Otherwise it is an overlay AlertDialog kept in sTipDialog, which a system-key callback closes on
 * home or recent-apps presses; closing it unregisters that callback. A static package-name map,
 * filled lazily from the package manager, answers isAppExist.
 */
package com.huawei.intelligent.component.agcardservice.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.QuickAppLauncher;
import com.huawei.intelligent.component.agcardservice.AgViewStyler;
import com.huawei.intelligent.component.contentservice.inner.common.bean.DeeplinkInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.QuickAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.WebPageInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AlertDialogFragment;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;

import java.util.HashMap;
import java.util.List;

import unnamed.LogMessageBuilder;
import unnamed.PrefixConcatenator;
import unnamed.MessageFormatter;

/**
 * AGD跳转及已安装应用查询相关工具类
 *
 */
@Keep
public class AgdUtils {
    public static final String TAG = "AgdUtils";

    /**
     * Parsed by convertStringToInt to 110002000, which fits in an int, so checkSupportInstall
     * compares numbers rather than text.
     */
    public static final String AGD_SUPPORT_INSTALL_VERSION_CODE = "110002000";

    /**
     * Shared static cache keyed by package name. Every value is Boolean.TRUE, so only the presence
     * of a key matters. updateInstalledPackages refills it and addInstalledPackage adds one entry
     * at a time.
     */
    public static HashMap<String, Boolean> sInstalledPkgMaps = new HashMap<>(16);

    /**
     * Holds only the overlay dialog from the application path, so dismissCompatibleDialog can
     * close it later; null means no such dialog is tracked.
     */
    public static AlertDialog sTipDialog;

    /**
     * The uid part is added only for a non-empty uid, so a null or empty uid yields just the
     * command version and app version parameters.
     */
    public static String getUrlParams(String uid) {
        String params = PrefixConcatenator.concat("&cmdVer=2.0&ver=", Utils.getVersion());
        if (!TextUtils.isEmpty(uid)) {
            params = MessageFormatter.concat(params, "&uid=", uid).toString();
        }
        return params;
    }

    /**
     * 跳转详情页。跳转优先级 deepLink > quickApp > webPage > applicationMarket
     *
     * @param context 上下文
     * @param webPageInfo 网页信息
     * @param deeplinkInfo deepLink地址及应用包名
     * @param quickAppInfo 快应用信息
     * @return 跳转类型，失败返回0
     */
    public static int jumpDetailPage(Context context, WebPageInfo webPageInfo, DeeplinkInfo deeplinkInfo, QuickAppInfo quickAppInfo) {
        LogUtil.i(TAG, "jumpDetailPage enterring");
        Context contextTemp = context;
        // A null context falls back to the application context, so the branches below are not
        // handed the caller's null.
        if (context == null) {
            contextTemp = HiBoardAppUtils.getInstance().getAppContext();
        }

        // Return codes do not follow the order of the attempts: deep link 4, quick app 1, web page
        // 2, app store 3, nothing 0. A deep link that fails to open falls through to the next
        // attempt instead of returning.
        if (deeplinkInfo != null && AgViewStyler.openDeepLink(contextTemp, deeplinkInfo.getUrl(), deeplinkInfo.getAppPackage(),
                deeplinkInfo.getMinVersion())) {
            LogUtil.i(TAG, "jumpDeepLink success");
            return 4;
        }

        if (quickAppInfo != null) {
            LogUtil.i(TAG, "jumpQuickApp entering");
            boolean result = QuickAppLauncher.SingletonHolder.INSTANCE.launch(contextTemp, quickAppInfo.getUrl());
            if (result) {
                LogUtil.i(TAG, "jumpQuickApp success");
                return 1;
            }
        }

        if (webPageInfo != null && !TextUtils.isEmpty(webPageInfo.getWebUrl()) && jumpWebPage(contextTemp, webPageInfo)) {
            LogUtil.i(TAG, "jumpWebPage success");
            return 2;
        }

        // The app-store prompt needs only the deep link's package, so a deep link whose URL could
        // not be opened still ends up here. For example, a package is set and there is no quick
        // app or web URL, so this returns 3.
        if (deeplinkInfo != null && !TextUtils.isEmpty(deeplinkInfo.getAppPackage())) {
            LogUtil.i(TAG, "deeplink with app package is not null, try jump app store");
            // jumpAppStore reports success as soon as the prompt is requested, before the user
            // chooses, so 3 means the dialog was offered, not that the store opened.
            if (jumpAppStore(contextTemp, deeplinkInfo)) {
                LogUtil.i(TAG, "jumpAppStore success");
                return 3;
            }
        }

        LogUtil.i(TAG, "jumpDetailPage failed");
        return 0;
    }

    public static boolean jumpWebPage(Context context, WebPageInfo webPageInfo) {
        LogUtil.i(TAG, "jumpWebPage entering");
        return true;
    }

    /**
     * 跳转应用市场跳转方式:<br>
     * 1、如果传入的context为FragmentActivity，则通过DialogFragment弹框<br>
     * 2、其他的情况使用Application上下文弹出系统弹框<br>
     *
     * @param context 上下文
     */
    public static boolean jumpAppStore(Context context, DeeplinkInfo deeplinkInfo) {
        // Only a FragmentActivity can host the DialogFragment through its support fragment
        // manager; any other context, including the application context, takes the overlay path.
        if (context instanceof FragmentActivity) {
            LogUtil.i(TAG, "openAppStoreDialogByActivity");
            openAppStoreDialogByActivity((FragmentActivity) context, deeplinkInfo);
        } else {
            LogUtil.i(TAG, "openAppStoreDialogByApplication");
            openAppStoreDialogByApplication(context, deeplinkInfo);
        }
        return true;
    }

    // 根据context是否是Activity是否触发不同的跳转流程,通过Activity来跳转
    public static void openAppStoreDialogByActivity(final FragmentActivity activity, final DeeplinkInfo deeplinkInfo) {
        // This path does not set sTipDialog, so the home and recent-apps dismissal does not apply
        // here; the fragment manager owns this dialog.
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setNegativeButtonTextResId(R.string.cancel);
        dialogFragment.setPositiveButtonTextResId(R.string.confirm);
        dialogFragment.setNegativeButtonClickListener((dialog, which) ->
                LogUtil.i(TAG, "onClick to cancel jump app store"));
        dialogFragment.setPositiveButtonClickListener((dialog12, which) -> {
            LogUtil.i(TAG, "onClick to Jump app store");
            AppOpenHelper.callAppDetailInNewTask(activity, deeplinkInfo.getAppPackage(), 4026662);
        });
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.hag_jump_app_store_dialog, null);
        dialogFragment.setView(dialogView);
        // Not cancelable, so back presses and outside taps do nothing and the user must pick a
        // button.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(), "jumpAppStore");
    }

    // 根据context是否是Activity是否触发不同的跳转流程,通过Application来跳转
    public static void openAppStoreDialogByApplication(final Context context, final DeeplinkInfo deeplinkInfo) {
        // Posted to the main looper because the dialog must be built and shown on the UI thread,
        // while callers may be on any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                LogUtil.i(TAG, "onClick to Jump app store");
                AppOpenHelper.callAppDetailInNewTask(context, deeplinkInfo.getAppPackage(), 4026662);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) ->
                    LogUtil.i(TAG, "onClick to cancel jump app store")
            );
            LayoutInflater inflater = Utils.uncheckedCast(context.getSystemService("layout_inflater"));
            View dialogView = inflater.inflate(R.layout.hag_jump_app_store_dialog, null);
            builder.setView(dialogView);
            sTipDialog = builder.create();
            // The overlay window type lets the dialog appear without an activity window. On
            // Android this needs the draw-over-other-apps permission; without it show throws, and
            // the catch below absorbs the exception.
            sTipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            sTipDialog.setCanceledOnTouchOutside(false);
            sTipDialog.setCancelable(false);
            // A failed show is only logged, and execution continues to the receiver registration.
            try {
                sTipDialog.show();
            } catch (RuntimeException e) {
                LogUtil.i(TAG, LogMessageBuilder.create("create sTipDialog faild ")
                        .append(e.getMessage())
                        .toString());
            }
            // The system-key receiver is registered before the callback is installed under TAG;
            // unRegisterHomeKeyReceive undoes both.
            BroadcastReceiverManager.getInstance().registerSystemKeyReceiver();
            registerHomeKeyReceive();
        });
    }

    // 收到Home键或多任务键时隐藏弹框
    public static void registerHomeKeyReceive() {
        LogUtil.i(TAG, "registerHomeKeyReceive callback");
        // Keyed by TAG so that unRegisterHomeKeyReceive can clear this same callback by passing
        // null. Only the home and recent-apps keys close the dialog; other keys are ignored.
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG,
                (key) -> {
                    if ("homekey".equals(key)
                            || "recentapps".equals(key)) {
                        LogUtil.i(TAG, "startWatch setOnHomePageKeyCallBack");
                        dismissCompatibleDialog();
                    }
                }
        );
    }

    public static void unRegisterHomeKeyReceive() {
        LogUtil.i(TAG, "unRegisterHomeKeyReceive null");
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, null);
        BroadcastReceiverManager.getInstance().unRegisterSystemKeyReceiver();
    }

    // 隐藏弹框
    public static void dismissCompatibleDialog() {
        // The null check makes repeated calls no-ops: the first call dismisses, clears the field
        // and unregisters, and later calls do nothing.
        if (sTipDialog != null) {
            sTipDialog.dismiss();
            sTipDialog = null;
            unRegisterHomeKeyReceive();
        }
    }

    /**
     * 更新本地已安装应用的包名集合
     */
    @SuppressLint("WrongConstant")
    public static void updateInstalledPackages() {
        // Flag 0 asks only for basic package info.
        List<PackageInfo> packageInfoLists = HiBoardAppUtils.getInstance().getAppContext()
                .getPackageManager().getInstalledPackages(0);
        String msg = StringUtil.appendString("updateInstalledPackages size ", packageInfoLists.size());
        LogUtil.i(TAG, msg);
        FeedbackLogUtil.startLog(TAG, msg);
        // An empty result returns before the clear, so an earlier cache is kept instead of being
        // wiped.
        if (packageInfoLists.isEmpty()) {
            return;
        }
        sInstalledPkgMaps.clear();
        // Each package goes through addInstalledPackage, which drops entries with an empty name.
        packageInfoLists.forEach(AgdUtils::addInstalledPackage);
    }

    /**
     * 添加安装的包到集合当中
     * @param packageInfo 安装包信息
     */
    public static void addInstalledPackage(PackageInfo packageInfo) {
        if (!TextUtils.isEmpty(packageInfo.packageName)) {
            sInstalledPkgMaps.put(packageInfo.packageName, Boolean.TRUE);
        }
    }

    /**
     * Check package is exist or not
     *
     * @param packageName the package name
     * @return true if the package is installed
     */
    public static boolean isAppExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // An empty map triggers a full scan, so the first query pays its cost; if the scan also
        // returns nothing, every later query rescans.
        if (sInstalledPkgMaps.isEmpty()) {
            updateInstalledPackages();
        }
        // A package installed after the cache was filled is found only after
        // updateInstalledPackages or addInstalledPackage runs for it.
        return sInstalledPkgMaps.containsKey(packageName);
    }

    /**
     * 检查是否支持安装，版本号不小于AGD支持安装的版本号时返回true
     * @param versionCode 版本号
     * @return true or false
     */
    public static boolean checkSupportInstall(int versionCode) {
        // For example, 110001999 gives false, while 110002000 and above give true. The constant is
        // parsed again on every call.
        return versionCode >= convertStringToInt(AGD_SUPPORT_INSTALL_VERSION_CODE);
    }

    /**
     * 字符串转为int值
     *
     * @param value 字符串的数值
     * @return 整型的数值
     */
    public static int convertStringToInt(String value) {
        // Null or empty text and unparsable text both map to 0; for example, "12a" returns 0 after
        // logging, so callers cannot tell a failure from a real zero.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "fail to parse number");
            FeedbackLogUtil.startLog(TAG, "fail to parse number");
            return 0;
        }
    }

    /**
     * 取消跳转应用市场时记录日志
     */
    public static void onCancelJumpAppStore(DialogInterface dialog1, int which) {
        // The parameters match DialogInterface.OnClickListener, so this method can be passed as a
        // method reference for a dialog's cancel button.
        LogUtil.i(TAG, "onClick to cancel jump app store");
    }
}
