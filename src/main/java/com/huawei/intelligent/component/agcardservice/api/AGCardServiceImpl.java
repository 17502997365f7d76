/*
 * Implements the card service by passing each call to shared singletons: AgAppInfoManager for app
 * data and download tasks, AgAppCache for cached apps and detail jumps, and AgCardTracker for
 * event reports. init must come first, because it stores the context used to start activities and
 * the listener passed into every download task lookup. Each download-related call fetches the task
 * for a package name, sets its source, then pauses, resumes, starts or opens it. Every public
 * operation catches and logs its own exceptions, so callers get false, an empty list or nothing
 * instead of an exception.
 */
package com.huawei.intelligent.component.agcardservice.api;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.agcardservice.AgAppCache;
import com.huawei.intelligent.component.agcardservice.AppDownloadTask;
import com.huawei.intelligent.component.agcardservice.AgAppInfoManager;
import com.huawei.intelligent.component.agcardservice.view.AgAppActivity;
import com.huawei.intelligent.component.agcardservice.AgCardTracker;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SlideInTasks;
import unnamed.SlideOutTasks;

/**
 * AG卡片服务
 *
 */
@Keep
@SuppressWarnings({"CPD-START"})
public class AGCardServiceImpl implements AGCardServiceInterface {
    public static final String TAG = "AGCardServiceImpl";
    // Compared with clickPosition in jumpDetail; only this value adds the icon click report before
    // the jump.
    public static final int CLICK_ICON = 1;
    public static final int CLICK_ITEM = 2;
    // Set by init; before init it is null, so activity starts here throw, and the exception is
    // caught and logged.
    public Context mContext;
    // Set by init and passed into every getDownloadTask call, so tasks report status changes to
    // this listener.
    public AGCardDownLoadStatusListenser mlistener;

    /**
     * 若正在显示条款页面，则关闭并重置标记
     */
    public static void clearShowTermsActivity() {
        // Does nothing unless the terms-page flag is set; otherwise it closes that activity and
        // resets the flag so the next check returns false.
        if (!ActivityUtil.isShowTermsActivity()) {
            return;
        }
        ActivityUtil.clearActivity("ShowTermsActivity");
        ActivityUtil.setShowTermsActivity(false);
    }

    /**
     * clearTermsActivityFlag
     */
    public static void clearTermsActivityFlag() {
        // Same flag check, close and reset as clearShowTermsActivity.
        if (!ActivityUtil.isShowTermsActivity()) {
            return;
        }
        ActivityUtil.clearActivity("ShowTermsActivity");
        ActivityUtil.setShowTermsActivity(false);
    }

    /**
     * 批量跳转
     *
     * @param appIds 应用信息列表
     * @param options options
     */
    @Override
    public void jumpMore(List<AGCardAppInfo> appIds, ActivityOptions options) {
        try {
            AgCardTracker.Holder.INSTANCE.reportJumpMore();
            // The manager's shared list is replaced before the activity starts, so anything that
            // reads manager.appInfoList when the activity starts sees these entries. A null appIds
            // makes addAll throw after the clear, which leaves the list empty and the activity not
            // started.
            AgAppInfoManager manager = AgAppInfoManager.Holder.INSTANCE;
            manager.appInfoList.clear();
            manager.appInfoList.addAll(appIds);
            Intent intent = new Intent(mContext, AgAppActivity.class);
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP brings back
            // an existing AgAppActivity instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (options == null) {
                mContext.startActivity(intent);
            } else {
                mContext.startActivity(intent, options.toBundle());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("jumpMore: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 批量跳转
     *
     * @param appIds 应用信息列表
     */
    @Override
    public void jumpMore(List<AGCardAppInfo> appIds) {
        jumpMore(appIds, null);
    }

    @Override
    public void setUserMode(int userMode) {
        // do nothing
    }

    @Override
    public void accountChange(UserIdInfo userIdInfo) {
        // do nothing
    }

    @Override
    public void settingChange(String key, boolean preState, boolean changeState) {
        // do nothing
    }

    /**
     * onConfigurationChange
     */
    @Override
    public void onConfigurationChange(Configuration config) {
        // do nothing
    }

    /**
     * 获取卡片数据
     *
     * @return 卡片数据
     */
    @Override
    public List<AGCardAppInfo> getAgAppInfos() {
        // Starts empty, so any exception during the fetch gives the caller an empty list rather
        // than null.
        List<AGCardAppInfo> cardAppInfos = new ArrayList<>();
        try {
            AgAppInfoManager manager = AgAppInfoManager.Holder.INSTANCE;
            LogUtil.i("AgCardManager", "enter fetchAgAppList");
            List<AgAppInfo> appList = new ArrayList<>();
            List<AgAppInfo> cachedApps = AgAppCache.Holder.INSTANCE.getCachedApps();
            HiBoardAppUtils.getInstance().getAppContext();
            // Cached apps are filtered through AgAppCache.selectApps before the manager converts
            // them to the API's AGCardAppInfo form.
            appList.addAll(AgAppCache.selectApps(cachedApps, 5));
            cardAppInfos = manager.toCardAppInfos(appList);
        } catch (Exception e) {
            LogUtil.e(TAG, "getAgAppInfos: exception: " + e.getMessage(), true);
        }
        return cardAppInfos;
    }

    /**
     * 清除数据
     */
    @Override
    public void clearInfo() {
        try {
            LogUtil.i(TAG, "clearInfo clear sp");
            // Removes one key from each of two preference files; in-memory state in the manager
            // and cache is left unchanged.
            SharedPrefsUtils.removePreferenceKey(HiBoardAppUtils.getInstance().getAppContext(), "default",
                    "SpAGCardRes");
            SharedPrefsUtils.removePreferenceKey(HiBoardAppUtils.getInstance().getAppContext(), "ag_app_banner",
                    "key_ag_app_banner");
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("clearInfo: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onRelease() {
        try {
            // Only releases the manager; removeCard does the same release and also reports the
            // removal.
            AgAppInfoManager.Holder.INSTANCE.release();
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("onRelease: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 卡片滑入
     */
    @Override
    public void onSlideIn() {
        try {
            // The slide task runs on a pool thread, so this returns without waiting for it.
            ThreadPoolManager.getInstance().submitRunnable(SlideInTasks.task);
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("onSlideIn: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 卡片滑出
     */
    @Override
    public void onSlideOut() {
        try {
            ThreadPoolManager.getInstance().submitRunnable(SlideOutTasks.task);
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("onSlideOut: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 刷新 数据
     */
    @Override
    public boolean refresh() {
        try {
            AgAppInfoManager.Holder.INSTANCE.refresh();
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("refresh: exception: ").append(e.getMessage()).toString(), true);
        }
        // Returns false on every path, whether or not the refresh threw.
        return false;
    }

    /**
     * 移除卡片时调用，调用代表卡片移除
     */
    @Override
    public void removeCard() {
        try {
            AgCardTracker.Holder.INSTANCE.reportRemove();
            AgAppInfoManager.Holder.INSTANCE.release();
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("removeCard: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 常驻卡页面展示周期方法（缺省）
     */
    @Override
    public void pause() {
    }

    /**
     * 常驻卡页面展示周期方法
     */
    @Override
    public void resume() {
        // Refreshes the same way refresh() does; pause() has no matching step.
        try {
            AgAppInfoManager.Holder.INSTANCE.refresh();
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("resume: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 初始化
     *
     */
    @Override
    public boolean init(Context context, AGCardDownLoadStatusListenser listner) {
        try {
            mlistener = listner;
            mContext = context;
            // Resetting the page index before start makes each init begin from page 0.
            AgAppCache.Holder.INSTANCE.pageIndex = 0;
            AgAppInfoManager manager = AgAppInfoManager.Holder.INSTANCE;
            // The listener is set before start, so status changes raised during start reach it.
            manager.listener = listner;
            manager.start();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("init: exception: ").append(e.getMessage()).toString(), true);
        }
        // Reached only when something above threw; success returns true from inside the try.
        return false;
    }

    /**
     * 暂停下载
     *
     */
    @Override
    public void pauseDownload(String packageName, int source) {
        try {
            // The source is set on the task before the action, so anything the task does
            // afterwards uses this call's source.
            AppDownloadTask task = AgAppInfoManager.Holder.INSTANCE.getDownloadTask(packageName, mlistener);
            task.source = source;
            task.pause();
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("pauseDownload: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public void resumeDownload(String packageName, int source) {
        try {
            AppDownloadTask task = AgAppInfoManager.Holder.INSTANCE.getDownloadTask(packageName, mlistener);
            task.source = source;
            task.resume();
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("resumeDownload: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 下载
     */
    @Override
    public void startDownload(String packageName, int source) {
        startDownload(packageName, source, null);
    }

    /**
     * 下载
     */
    @Override
    public void startDownload(String packageName, int source, ActivityOptions options) {
        try {
            AppDownloadTask task = AgAppInfoManager.Holder.INSTANCE.getDownloadTask(packageName, mlistener);
            task.source = source;
            task.start(options);
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("startDownload: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * openApp
     */
    @Override
    public boolean openApp(String packageName, int source) {
        return openApp(packageName, source, null);
    }

    /**
     * openApp
     */
    @Override
    public boolean openApp(String packageName, int source, ActivityOptions options) {
        try {
            AppDownloadTask task = AgAppInfoManager.Holder.INSTANCE.getDownloadTask(packageName, mlistener);
            task.source = source;
            boolean flag = task.open(options);
            // Only a successful open is reported, using the task's app info and the source set
            // above.
            if (flag) {
                AgCardTracker.Holder.INSTANCE.reportEvent("A068", task.appInfo, task.source, 0x7F);
            }
            return flag;
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("openApp: exception: ").append(e.getMessage()).toString(), true);
        }
        return false;
    }

    /**
     * jumpDetail
     */
    @Override
    public void jumpDetail(String packageName, int clickPosition, int source) {
        jumpDetail(packageName, clickPosition, source, null);
    }

    /**
     * jumpDetail
     */
    @Override
    public void jumpDetail(String packageName, int clickPosition, int source, ActivityOptions options) {
        try {
            AgAppInfoManager manager = AgAppInfoManager.Holder.INSTANCE;
            AgAppInfo appInfo = manager.getAppInfo(packageName);
            AppDownloadTask task = manager.getDownloadTask(packageName, mlistener);
            // The task is prepared for this package before the detail page opens.
            task.prepare();
            // Only an icon click reports the item's click URL; other click positions skip straight
            // to the event report.
            if (clickPosition == CLICK_ICON) {
                AgAppCache.Holder.INSTANCE.reportClick(appInfo.getClickUrl(), "icon");
            }

            // The event is reported before the jump, so it is sent even if the detail page fails
            // to open.
            AgCardTracker.Holder.INSTANCE.reportEvent("A001", appInfo, source, 0x7F);
            AgAppCache.Holder.INSTANCE.jumpToDetail(mContext, appInfo, options);
        } catch (Exception e) {
            LogUtil.e(TAG, new StringBuilder("jumpDetail: exception: ").append(e.getMessage()).toString(), true);
        }
    }
}
