/*
 * Keeps several process-wide AgAppInfo lists in one lazily created instance, and offers static
 * helpers that filter those lists and open an app's landing page. Filtering runs in two stages.
 * First, removeApp drops entries that match another list by package name or id. Then
 * removeInstallApp marks installed apps and keeps installed ones without a position only as
 * fillers up to a target size. Clicks go through jumpWithDeepLinkOrWebUrl, which picks a deep
 * link, an in-app web page or the store detail page. goDetailsAG starts a download off the calling
 * thread, connecting the AG client first when needed, and reports back through DetailCallback.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AGCardRes;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ParseAgDataUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.HAGCallback;
import com.huawei.intelligent.component.library.HAGDelegateProxy;
import com.huawei.intelligent.component.library.base.ui.WebviewActivity;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceStore;

@Keep
public class AgAppDataManager {
    public static final String TAG = "AgAppDataManager";
    /**
     * The default passed to the preference lookup, so a missing key can be told apart from a
     * stored value.
     */
    public static final String NULL_STRING = "nullString";
    /**
     * These two values are stamped onto installed entries by removeInstallApp.
     */
    public static final int APP_TYPE_INSTALL = 1;
    public static final String AG_CARD_ABILITY_ID = "Intelligent_AGCard";
    public static final int INSTALL_SERVICE_INSTALL_SUCCESS = 2;
    public static int pollAgIndex;
    public static int pollIndex;
    public static long sLastQueryTime;

    /**
     * In getAgAppActivityData, entries here are matched by package name, and their type, status
     * and progress override the matching result entries.
     */
    public List<AgAppInfo> mNoIdleAgAppInfos;
    public List<AgAppInfo> mInstantAccessAgApps;
    public int mErrorCode;
    public List<AgAppInfo> mAgAppInfos;
    public List<AgAppInfo> mReportAgAppInfos;

    public static AGCardRes getAGCardResFromSp() {
        final String agCardResStr = PreferenceStore.getString("default", "SpAGCardRes", NULL_STRING);
        // A missing key yields NULL_STRING, which maps to null; any other stored text goes to the
        // JSON parser.
        if (!NULL_STRING.equals(agCardResStr)) {
            return ParseAgDataUtil.parseJsonToAGCardRes(agCardResStr);
        } else {
            return null;
        }
    }

    private List<AgAppInfo> getListFromSp() {
        List<AgAppInfo> AgAppInfos = new ArrayList<>();
        LogUtil.i(TAG, "getList, AgAppInfo size = " + AgAppInfos.size());
        return AgAppInfos;
    }

    /**
     * 跳转
     *
     * @param context context
     * @param agAppInfo agAppInfo
     */
    public static void jumpWithDeepLinkOrWebUrl(Context context, AgAppInfo agAppInfo) {
        // Order of choice: with no creative, or with neither a deep link nor a web URL, go to the
        // detail page. A deep link wins only when the app's package is installed; otherwise the
        // web URL is used; otherwise the detail page. Example: a deep link is set, the package is
        // not installed and the web URL is empty, so the call falls through to jumpDetail.
        if (agAppInfo.getCreative() == null) {
            jumpDetail(context, agAppInfo);
            return;
        }

        String adDeeplink = agAppInfo.getCreative().getAdDeeplink();
        String adWapUrl = agAppInfo.getCreative().getAdWapUrl();
        if (StringUtil.isEmptyString(adDeeplink) && StringUtil.isEmptyString(adWapUrl)) {
            jumpDetail(context, agAppInfo);
            return;
        }
        if (!StringUtil.isEmptyString(adDeeplink) && AppOpenHelper.checkAppExist(context, agAppInfo.getPackageName())) {
            jumpWithDeepLink(context, agAppInfo, adDeeplink);
        } else if (!StringUtil.isEmptyString(adWapUrl)) {
            jumpWithWebUrl(context, agAppInfo, adWapUrl);
        } else {
            jumpDetail(context, agAppInfo);
        }
    }

    private static void jumpDetail(Context context, AgAppInfo agAppInfo) {
        // The detail fallback keeps the same preference: the detail deep link first, then the
        // detail web URL, then the store detail page for the package.
        if (!StringUtil.isEmptyString(agAppInfo.getDetailLink())) {
            jumpWithDeepLink(context, agAppInfo, agAppInfo.getDetailLink());
        } else if (!StringUtil.isEmptyString(agAppInfo.getDetailWapUrl())) {
            jumpWithWebUrl(context, agAppInfo, agAppInfo.getDetailWapUrl());
        } else {
            AppOpenHelper.callAppDetail(context, agAppInfo.getPackageName());
        }
    }

    /**
     * jumpWithDeepLink
     *
     * @param context context
     * @param agAppInfo agAppInfo
     * @param url url
     */
    public static void jumpWithDeepLink(Context context,AgAppInfo agAppInfo,String url) {
        LogUtil.i(TAG, "jumpWithDeepLink");
        FeedbackLogUtil.startLog(TAG, "jumpWithDeepLink");
        // Component and selector are cleared so the system resolves only by action, data and the
        // BROWSABLE category. NEW_TASK is required when the context is not an Activity, and
        // CLEAR_TASK, which needs NEW_TASK, clears the target task first.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse(url));
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        intent.setSelector(null);
        // The intent is started only when the com.huawei.appmarket package is installed; otherwise
        // the store detail page for the app opens instead.
        if (AppOpenHelper.checkAppExist(context, "com.huawei.appmarket")) {
            ActivityUtil.startActivity(context, intent);
        } else {
            AppOpenHelper.callAppDetail(context, agAppInfo.getPackageName());
        }
    }
    /**
     * jumpWebPage
     *
     * @param context context
     * @param agAppInfo agAppInfo
     * @param url url
     */
    public static void jumpWithWebUrl(Context context, AgAppInfo agAppInfo, String url) {
        LogUtil.i(TAG, "jumpWebPage entering");
        FeedbackLogUtil.startLog(TAG, "jumpWebPage entering");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An explicit intent to the in-app WebviewActivity. The Bundle carries the URL plus the
        // app's name, package, id, download description and icon, along with a fixed open_type and
        // the HAG entry flag.
        intent.setClass(context, WebviewActivity.class);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP closes any activities
        // above an existing WebviewActivity in the task and delivers the intent to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("enter_webview_from_HAG", true);
        bundle.putString("cp_name", agAppInfo.getName());
        bundle.putString("url", url);
        bundle.putInt("open_type", 105);
        bundle.putString("appPackageName", agAppInfo.getPackageName());
        bundle.putString("channelPackageId", agAppInfo.getId());
        bundle.putString("appName", agAppInfo.getName());
        bundle.putString("appBrief", agAppInfo.getDownloadsDesc());
        bundle.putString("appIconUrl", agAppInfo.getIcon());
        intent.putExtras(bundle);
        ActivityUtils.checkEmui11StartActivity(context, intent);
    }

    /**
     * 移除后台已有的应用
     *
     * @param initList 初始列表
     * @param removeList 删除的应用信息列表
     * @return app
     */
    public static List<AgAppInfo> removeApp(List<AgAppInfo> initList, List<AgAppInfo> removeList) {
        // Returns a new list without the entries whose package name or id matches any entry in
        // removeList; each key counts only when it is non-empty on the initList side. A null or
        // empty initList gives a new empty list, and an empty removeList returns initList itself,
        // not a copy. Example: init [a (pkg p1), b (id 9)] with remove [x (pkg p1)] gives [b].
        List<AgAppInfo> list = new ArrayList<>();
        if (initList == null || initList.size() <= 0) {
            return list;
        }
        if (removeList.size() <= 0) {
            return initList;
        }
        for (AgAppInfo AgAppInfo : initList) {
            boolean isAddToList = true;
            for (AgAppInfo RemoveSearchInfo : removeList) {
                if ((!TextUtils.isEmpty(AgAppInfo.getPackageName())
                     && AgAppInfo.getPackageName().equals(RemoveSearchInfo.getPackageName()))
                    || (!TextUtils.isEmpty(AgAppInfo.getId())
                        && AgAppInfo.getId().equals(RemoveSearchInfo.getId()))) {
                    isAddToList = false;
                    break;
                }
            }
            if (isAddToList) {
                list.add(AgAppInfo);
            }
        }
        return list;
    }

    /**
     * 处理预置应用和已安装的应用
     *
     * @param initList 初始列表
     * @param newSize 新的大小
     * @param context context
     * @return AgAppInfo列表
     */
    public static List<AgAppInfo> removeInstallApp(List<AgAppInfo> initList, int newSize, Context context) {
        // Splits initList into kept entries and installed entries that have no position. Installed
        // entries are also stamped with APP_TYPE_INSTALL and status
        // INSTALL_SERVICE_INSTALL_SUCCESS, which changes the caller's objects. Null elements are
        // skipped.
        List<AgAppInfo> newSavedApps = new ArrayList<>();
        List<AgAppInfo> newInstalledApps = new ArrayList<>();
        if (initList == null || initList.size() <= 0) {
            return newSavedApps;
        }
        // While the news page is resumed, the list is returned as is, with no install check and no
        // status stamping.
        if (NewsStatusManager.getInstance().isOnResume()) {
            return initList;
        }
        for (AgAppInfo AgAppInfo : initList) {
            if (AgAppInfo == null) {
                continue;
            }
            boolean installFlag = AppOpenHelper.checkAppExist(
                HiBoardAppUtils.getInstance().getAppContext(), AgAppInfo.getPackageName());
            if (installFlag) {
                AgAppInfo.setAppStatusType(APP_TYPE_INSTALL);
                AgAppInfo.setStatus(INSTALL_SERVICE_INSTALL_SUCCESS);
            }
            // 已安装且没有位置信息的应用，放入补充应用列表
            if (installFlag && ParseAgDataUtil.isNullOrEmpty(AgAppInfo.getPos())) {
                newInstalledApps.add(AgAppInfo);
            } else {
                newSavedApps.add(AgAppInfo);
            }
        }
        // Fillers taken from the installed list, in original order, top the kept list up to
        // newSize; a kept list already at or above newSize is not trimmed. Example: newSize 5 with
        // 3 kept and 4 installed gives needSize 2, realSize 2 and a result of 5. With newSize 0 no
        // filler is added, so installed entries without a position are dropped.
        if (newSavedApps.size() < newSize) {
            int needSize = newSize - newSavedApps.size();
            int realSize = needSize > newInstalledApps.size() ? newInstalledApps.size() : needSize;
            newSavedApps.addAll(newInstalledApps.subList(0, realSize));
        }
        return newSavedApps;
    }

    /**
     * 获取直达卡片的应用列表
     *
     * @param context context
     * @return List列表
     */
    public List<AgAppInfo> getAgAppActivityData(Context context) {
        // Builds the result in three steps. It filters getAgAppInfos against
        // getNoInstallInstantAccessAgApp, then applies removeInstallApp with a target of 5.
        // Finally it copies type, status and progress from each mNoIdleAgAppInfos entry onto the
        // first result entry with the same package name.
        getInstance().getAgAppInfos().clear();
        List<AgAppInfo> agAppInfos = removeInstallApp(
            removeApp(getInstance().getAgAppInfos(), getInstance().getNoInstallInstantAccessAgApp()),
            5, context);
        for (AgAppInfo AgInfo : mNoIdleAgAppInfos) {
            for (AgAppInfo installedInfo : agAppInfos) {
                if (AgInfo.getPackageName().equals(installedInfo.getPackageName())) {
                    installedInfo.setAppStatusType(AgInfo.getAppStatusType());
                    installedInfo.setStatus(AgInfo.getStatus());
                    installedInfo.setProgress(AgInfo.getProgress());
                    break;
                }
            }
        }
        return agAppInfos;
    }

    public static void notifyDetailStatus(AgAppDataManager.DetailCallback detailCallback, Status<TaskOperationResponse> status) {
        // The status code is logged before the null check, so a result is logged even when no
        // callback receives it.
        LogUtil.i(TAG, "startAgAppDetails, mStatusCode: " + status.getStatusCode(), true);
        if (detailCallback == null) {
            LogUtil.e(TAG, "startAgAppDetails, clickToDetail is null", true);
            return;
        }
        detailCallback.onDetailResult(status);
    }



    public void addInstantAccessAgApp(AgAppInfo agAppInfo) {
        // Appends without checking for duplicates.
        mInstantAccessAgApps.add(agAppInfo);
    }

    public List<AgAppInfo> getAgAppInfos() {
        // An empty cache is refilled through setAgAppInfos from getListFromSp, and the same list
        // object mAgAppInfos is always returned.
        if (mAgAppInfos.size() <= 0) {
            setAgAppInfos(getListFromSp());
        }
        return mAgAppInfos;
    }

    public int getAgNumForSpanCount() {
        // Returns 6 when DeviceManagerUtils.isTabletOrTahitiExpand is true; any other device gets
        // 4 + 1 = 5.
        int spanCount = DeviceManagerUtils.isTabletOrTahitiExpand() ? 6 : 4;
        if (spanCount == 4) {
            spanCount += 1;
        }
        return spanCount;
    }

    // 获取是否有直达服务的应用
    public List<AgAppInfo> getInstantAccessAgApp() {
        // Returns the live list, so any change a caller makes alters the cached state.
        return mInstantAccessAgApps;
    }

    public void setInstantAccessAgApp(List<AgAppInfo> instantAccessAgApps) {
        // Copies into the existing list rather than replacing it, so references already handed out
        // by getInstantAccessAgApp see the new contents.
        mInstantAccessAgApps.clear();
        mInstantAccessAgApps.addAll(instantAccessAgApps);
    }

    public void clearInstantAccessAgApp() {
        mInstantAccessAgApps.clear();
    }

    // 获取errorCode
    public int getErrorCode() {
        // Starts at 0 and changes only through setErrorCode.
        return mErrorCode;
    }

    // 存储errorCode
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public List<AgAppInfo> getNoIdleAgAppInfos() {
        return mNoIdleAgAppInfos;
    }

    public List<AgAppInfo> getNoInstallInstantAccessAgApp() {
        // With newSize 0, installed instant-access apps without a position are dropped, while
        // installed ones with a position stay and get the installed status. During news resume the
        // live list itself is returned.
        return removeInstallApp(mInstantAccessAgApps, 0, HiBoardAppUtils.getInstance().getAppContext());
    }

    public List<AgAppInfo> getReportAgAppInfos() {
        return mReportAgAppInfos;
    }

    public void goDetailsAG(final AgAppInfo agAppInfo, final String installType, final AgAppDataManager.DetailCallback detailCallback) {
        LogUtil.i(TAG, "goDetailsAG");
        // Runs on the thread pool, so client lookup, connection and the download request stay off
        // the caller's thread.
        ThreadPoolManager.getInstance().submitRunnable(() -> startDetailsWithClient(agAppInfo, detailCallback, installType));
    }

    /**
     * 启动详情页
     *
     * @param agAppInfo agAppInfo
     * @param detailCallback detailCallback
     * @param installType installType
     */
    private void startDetailsWithClient(final AgAppInfo agAppInfo, final AgAppDataManager.DetailCallback detailCallback,
                                        final String installType) {
        if (agAppInfo == null) {
            LogUtil.e(TAG, "goDetailsAG, agAppInfo is null");
            return;
        }

        // If the proxy has no client, the call ends with only a log line and the callback is not
        // told.
        final AgdApiClient agdApiClient =
            HAGDelegateProxy.getInstance().getAgApiClient().orElse(null);
        if (agdApiClient == null) {
            LogUtil.e(TAG, "goDetailsAG, agdApiClient is null");
            return;
        }
        boolean isConnected = agdApiClient.isConnected();
        // When the client is not connected, the request is deferred to the connect callback and
        // this path returns, so the download starts at most once. A non-zero connect result goes
        // to onConnectFailed, and on this path a null detailCallback stops before any request is
        // sent.
        if (!isConnected) {
            HAGDelegateProxy.getInstance().connectService(new HAGCallback(){
                @Override
                public void onResult(int resultCode) {
                    LogUtil.i("AgAppDataManager", "goDetailsAG, onResult");
                    if (detailCallback == null) {
                        LogUtil.e("AgAppDataManager", "goDetailsAG：agAppIconClickToDetail is null");
                        return;
                    }
                    if (resultCode != 0) {
                        LogUtil.e("AgAppDataManager", "agdApiClient connect fail");
                        detailCallback.onConnectFailed(resultCode);
                        return;
                    }
                    AgAppDataManager.this.startAgAppDetails(agAppInfo, installType, agdApiClient, detailCallback);
                }
            });
            return;
        }
        startAgAppDetails(agAppInfo, installType, agdApiClient, detailCallback);
    }

    private void startAgAppDetails(AgAppInfo agAppInfo, String installType, AgdApiClient agdApiClient, DetailCallback detailCallback) {
        LogUtil.i(TAG, "startAgAppDetails");
        // The request carries a fixed referrer, the package name, the entry's download params and
        // the install type. Its asynchronous result is routed through notifyDetailStatus.
        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setReferrer(String.valueOf(4026663));
        request.setPackageName(agAppInfo.getPackageName());
        request.setDownloadParams(agAppInfo.getDownloadParam());
        request.setInstallType(installType);
        AgdApi.startDownloadTaskV2(agdApiClient, request).setResultCallback(status -> notifyDetailStatus(detailCallback, status));
    }

    public void release() {
        // Empties the four lists but keeps the objects, so the singleton stays usable; mErrorCode
        // and the static fields are left as they are.
        if (mAgAppInfos != null) {
            mAgAppInfos.clear();
        }
        if (mReportAgAppInfos != null) {
            mReportAgAppInfos.clear();
        }
        if (mNoIdleAgAppInfos != null) {
            mNoIdleAgAppInfos.clear();
        }
        if (mInstantAccessAgApps != null) {
            mInstantAccessAgApps.clear();
        }
    }

    public void setAgAppInfos(List<AgAppInfo> agAppInfos) {
        // Copies into the existing list, so references already returned by getAgAppInfos stay
        // current.
        mAgAppInfos.clear();
        mAgAppInfos.addAll(agAppInfos);
    }

    public static AgAppDataManager getInstance() {
        return AgDataManagerHolder.get();
    }

    /**
     * onConnectFailed receives the non-zero connect result; onDetailResult receives the download
     * task status.
     */
    public interface DetailCallback {
        void onConnectFailed(int resultCode);
        void onDetailResult(Status<TaskOperationResponse> status);
    }

    public static class AgDataManagerHolder {
        /**
         * Created once, when the holder class is first initialized by a call to get, so the
         * instance is built on first use.
         */
        public static final AgAppDataManager INSTANCE = new AgAppDataManager();

        public static AgAppDataManager get() {
            return INSTANCE;
        }
    }

    public AgAppDataManager() {
        // Every list starts empty and non-null, which the size() and clear() calls in this class
        // rely on; the error code starts at 0.
        mNoIdleAgAppInfos = new ArrayList<>();
        mInstantAccessAgApps = new ArrayList<>();
        mErrorCode = 0;
        mAgAppInfos = new ArrayList<>();
        mReportAgAppInfos = new ArrayList<>();
    }
}
