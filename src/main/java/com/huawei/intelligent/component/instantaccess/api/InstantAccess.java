/*
 * Connects an AccessWorker for service source 0 to ChangeManager broadcasts and to the host's
 * InstantAccessListener. init stores the context and listener, initializes the performance
 * calculator and ads, creates the worker and a main-looper handler, registers that handler for
 * MSG_SERVICES and MSG_ADS, then loads data and submits INIT_TASK. Service and ad lists arrive as
 * messages on the handler, which replaces the cached lists, pushes both lists to the worker and
 * calls onLoadSuccess. Slide-in, slide-out and pause hand their work to ThreadPoolManager. Most
 * public methods log exceptions instead of throwing them, and init and refresh report a failure by
 * returning false.
 */
package com.huawei.intelligent.component.instantaccess.api;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.instantaccess.AccessWorker;
import com.huawei.intelligent.component.instantaccess.api.bean.AppView;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.AccessManager;
import com.huawei.intelligent.component.instantaccess.AdPositionUtils;
import com.huawei.intelligent.component.instantaccess.inner.ad.UpstairsAdHelper;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.GlideUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.PerformanceCalculator;

import java.util.ArrayList;
import java.util.List;

import unnamed.SlideInTasks;
import unnamed.LogMessageBuilder;
import unnamed.RefreshTasks;
import unnamed.MessageFormatter;

/**
 * 即刻卡片SDK入口
 */
public class InstantAccess implements InstantAccessInterface {
    // 服务来源：即刻
    public static final int SERVICE_FROM_INSTANT = 0;

    public static final String TAG = "InstantAccess";

    /**
     * Created in init on the main looper and kept across repeated init calls; onRelease clears its
     * queue and sets it to null.
     */
    public InstantAccessHandler mHandler;

    public InstantAccessListener mListener;

    public Context mContext;

    // 即刻操作类
    public AccessWorker mInstantAccessWorker;

    // 存储service数据的bean
    public List<UpstairsServiceDataBean> mServiceModels = new ArrayList<UpstairsServiceDataBean>();

    // 存储Ad数据的bean
    public List<InstantAccessAdModel> mAdModels = new ArrayList<InstantAccessAdModel>();

    /**
     * 清除每个位置的状态
     */
    public static void clearAccessState() {
        // Acts on the AccessManager singleton, so it needs no instance or init and affects the
        // state that every caller shares.
        AccessManager.getInstance().clearData();
        AccessManager.getInstance().clearStates();
    }

    @Override
    public void clearInfo() {
        try {
            LogUtil.i(TAG, "clearInfo clear sp");
            // A failure is only logged and the caller is not told.
            AdPositionUtils.clearPreferences();
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("clearInfo: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public AppView getItemByPosition(int index, int position) {
        try {
            LogUtil.d(TAG, "getItemByPosition, position:" + index);
            // Needs init to have run first, because before that mInstantAccessWorker is null; the
            // resulting NullPointerException is caught and null is returned.
            return mInstantAccessWorker.getItemByPosition(index, position, this.mContext);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("getItemByPosition exception: "), TAG);
            return null;
        }
    }

    @Override
    public boolean init(Context context, String userId, String appKey, InstantAccessListener listener) {
        try {
            LogUtil.i(TAG, "init");
            this.mListener = listener;
            this.mContext = context;

            // 初始化性能计算器
            PerformanceCalculator.getInstance().init();

            // 广告初始化
            UpstairsAdHelper.getInstance().initAd();

            // 初始化工作类
            mInstantAccessWorker = new AccessWorker(SERVICE_FROM_INSTANT);

            // 初始化handler
            if (this.mHandler == null) {
                // The handler must exist before registerMessage, which registers this.mHandler
                // with ChangeManager. Because of the null check, a second init reuses this handler
                // and registers it again.
                this.mHandler = new InstantAccessHandler(Looper.getMainLooper());
            }

            // 注册消息处理
            registerMessage();

            // 加载数据
            mInstantAccessWorker.loadData();

            // 提交初始化任务
            ThreadPoolManager.getInstance().submitRunnable(SlideInTasks.INIT_TASK);
        } catch (Exception e) {
            // Any exception returns false, but steps that already ran, such as ad init or handler
            // registration, are not rolled back.
            LogMessageBuilder.logError(e, LogMessageBuilder.of("init exception: "), TAG);
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        try {
            LogUtil.i(TAG, "onConfigurationChange");
            AdPositionHelper.updateConfiguration();
            // The configuration is updated before the views are refreshed, so the redraw uses the
            // new configuration.
            AccessManager.getInstance().refreshViews();
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("onConfigurationChange exception: "), TAG);
        }
    }

    @Override
    public void accountChange(UserIdInfo userIdInfo) {
        LogUtil.i(TAG, "accountChange");
    }

    @Override
    public boolean refresh() {
        try {
            // Returns true as soon as the task is queued, not when the refresh is done; false only
            // if submission throws.
            ThreadPoolManager.getInstance().submitRunnable(RefreshTasks.REFRESH_TASK);
            return true;
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("refresh exception: "), TAG);
            return false;
        }
    }

    @Override
    public void onRelease() {
        try {
            // 解注册消息处理
            unregisterMessage();
            // Unregistering comes first so ChangeManager stops delivering to the handler before it
            // is cleared; a null check makes release safe before init.
            if (this.mInstantAccessWorker != null) {
                // 释放工作类
                this.mInstantAccessWorker.releaseInstant();
            }
            if (mHandler != null) {
                // 清除mHandler
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("onRelease exception: "), TAG);
        }
    }

    @Override
    public void onSlideIn(boolean deleteCache) {
        try {
            LogUtil.i(TAG, "onSlideIn");
            // requestServices runs on a pool thread with the caller's deleteCache flag and false
            // as its second argument, so the caller's thread is not blocked.
            ThreadPoolManager.getInstance().submitRunnable(
                    () -> AccessManager.getInstance().requestServices(deleteCache, false));

        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("onSlideIn exception: "), TAG);
        }
    }

    @Override
    public void onSlideOut() {
        LogUtil.i(TAG, "onSlideOut");
        // Nothing is caught here; exceptions inside the task are caught and logged by
        // stopWorkerAnimation.
        ThreadPoolManager.getInstance().submitRunnable(this::stopWorkerAnimation);
    }

    /**
     * 滑出页面时，需要停止动画
     */
    private void stopWorkerAnimation() {
        try {
            // The worker is stopped before Glide animations are stopped. Before init the worker is
            // null, and the exception is logged.
            this.mInstantAccessWorker.setRunning(false);
            GlideUtils.stopInstantAccessGlideAnimation();
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("onSlideOut exception: "), TAG);
        }
    }

    @Override
    public void pause() {
        LogUtil.i(TAG, "pause");
        // Returns at once; the worker is stopped later on a pool thread.
        ThreadPoolManager.getInstance().submitRunnable(this::pauseWorker);
    }

    /**
     * 停止场景
     */
    private void pauseWorker() {
        try {
            this.mInstantAccessWorker.setRunning(false);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("pause exception: "), TAG);
        }
    }

    @Override
    public void resetRepeatIndex() {
        try {
            LogUtil.i(TAG, "resetRepeatIndex");
            this.mInstantAccessWorker.resetRepeatIndex();
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("resetRepeatIndex exception: "), TAG);
        }
    }

    @Override
    public void resume() {
        try {
            LogUtil.i(TAG, "resume");
            // The worker is resumed before the views are refreshed, so the refresh sees the
            // running worker.
            this.mInstantAccessWorker.onResume(true);
            AccessManager.getInstance().refreshViews();
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("resume exception: "), TAG);
        }
    }

    /**
     * 供异步任务调用的暂停入口
     */
    public static void runPause(InstantAccess access) {
        // Static wrapper that lets other classes' tasks reach the private pause logic; it runs on
        // the thread of whoever calls it.
        access.pauseWorker();
    }

    /**
     * 供异步任务调用的滑出入口
     */
    public static void runSlideOut(InstantAccess access) {
        access.stopWorkerAnimation();
    }

    /**
     * 滑入时请求服务
     */
    public static void requestOnSlideIn() {
        // Same call as onSlideIn(true), but it runs synchronously on the caller's thread.
        AccessManager.getInstance().requestServices(true, false);
    }

    @Override
    public void setUserMode(int newUserMode) {
        // Only logs the call; the new mode is not used.
        LogUtil.i(TAG, "setUserMode");
    }

    @Override
    public void settingChange(String key, boolean oldValue, boolean newValue) {
        LogUtil.i(TAG, "settingChange");
    }

    /**
     * 注册消息
     */
    private void registerMessage() {
        // One handler serves both codes, and handleMessage tells them apart by msg.what.
        ChangeManager.getInstance().register(Integer.valueOf(AccessManager.MSG_SERVICES), this.mHandler);
        ChangeManager.getInstance().register(Integer.valueOf(AccessManager.MSG_ADS), this.mHandler);
    }

    /**
     * 解注册消息
     */
    private void unregisterMessage() {
        // Must pass the same handler instance that was registered, which is why onRelease calls
        // this before setting mHandler to null.
        ChangeManager.getInstance().unregister(Integer.valueOf(AccessManager.MSG_SERVICES), this.mHandler);
        ChangeManager.getInstance().unregister(Integer.valueOf(AccessManager.MSG_ADS), this.mHandler);
    }

    /**
     * UI线程
     */
    public class InstantAccessHandler extends Handler {
        public InstantAccessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFormatter.appendAndLog(LogMessageBuilder.of("InstantAccessHandler handleMessage msg.what:"),
                    msg.what, TAG);
            // Codes other than MSG_SERVICES and MSG_ADS are logged and ignored.
            switch (msg.what) {
                case AccessManager.MSG_SERVICES:
                    handleServiceMsg(msg);
                    break;

                case AccessManager.MSG_ADS:
                    handleAdMsg(msg);
                    break;
            }

        }

        private void handleAdMsg(Message msg) {
            // The ad list is replaced with no sameness check, so each ad message updates the
            // worker and notifies the listener.
            mAdModels = ReflectionUtils.objectToList(msg.obj, InstantAccessAdModel.class);

            // 更新AdModel
            mInstantAccessWorker.updateModels(mServiceModels, mAdModels);

            mListener.onLoadSuccess();

            // Runs after onLoadSuccess, so the worker is told about new ads after the host has
            // been notified.
            mInstantAccessWorker.onAdModelsUpdated();
        }

        private void handleServiceMsg(Message msg) {
            // Only messages whose arg1 is FROM_SERVICE_MODULE are used; any other service message
            // is dropped.
            if (msg.arg1 == AccessManager.FROM_SERVICE_MODULE) {
                List<UpstairsServiceDataBean> serviceModels = ReflectionUtils
                        .objectToList(msg.obj, UpstairsServiceDataBean.class);
                // When the new list matches the cached one, nothing is updated and the listener is
                // not called, which avoids a redundant reload.
                boolean isSameData = AdPositionHelper.isSameServiceList(mServiceModels, serviceModels);
                LogUtil.w(TAG, "InstantAccessHandler, is same service model:" + isSameData);
                if (!isSameData) {
                    mServiceModels = serviceModels;
                    mInstantAccessWorker.updateModels(mServiceModels, mAdModels);
                    mListener.onLoadSuccess();
                }
            }
        }
    }
}
