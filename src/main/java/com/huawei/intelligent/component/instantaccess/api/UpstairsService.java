/*
 * Drives the grid for service source 1 through an AccessWorker, a main-looper handler, a package
 * broadcast receiver and an ad listener. init creates the worker and handler, registers the
 * handler for codes 35 (services) and 36 (ads), registers the receiver, refreshes ad templates and
 * registers AdStatusListener. requestAndRefresh runs on the pool: it asks AccessManager for
 * services, reloads UpstairsDataManager and posts the list as message 35 only when it holds at
 * least UPSTAIRS_MAX_SERVICES entries. onAdLoaded posts the converted ads as 36. The handler
 * caches both lists, passes them to the worker and notifies the listener. onRelease undoes the
 * registrations in reverse and clears the handler.
 */
package com.huawei.intelligent.component.instantaccess.api;

import android.content.Context;
import android.content.IntentFilter;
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
import com.huawei.intelligent.component.instantaccess.inner.logic.PackageReceiver;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.instantaccess.UpstairsDataManager;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelayedRefreshTask2;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 楼上SDK入口
 */
public class UpstairsService implements UpstairsServiceInterface {

    // 服务来源：楼上
    public static final int SERVICE_FROM_UPSTAIRS = 1;

    public static final String TAG = "UpstairsService";

    /**
     * Delay in milliseconds before the DelayedRefreshTask2 that resume posts.
     */
    public static final int HANDLER_DELAY_TIME = 1000;

    /**
     * Minimum service count; refreshUpstairsView posts no list that is shorter than this.
     */
    public static final int UPSTAIRS_MAX_SERVICES = 5;

    public UpstairsHandler mHandler;

    public Context mContext;

    public UpstairsServiceListener mListener;

    // 楼上操作类
    public AccessWorker mUpstairsWorker;

    // 存储广告数据
    public List<InstantAccessAdModel> mAdModels = new ArrayList<InstantAccessAdModel>();

    // 存储Grid的数据
    public List<UpstairsServiceDataBean> mGridViewDataList = new ArrayList<UpstairsServiceDataBean>();

    // 注册包状态的broadcast
    public PackageReceiver mPackageReceiver;

    // 包的broadcast是否已经被注册
    public boolean mIsReceiverRegistered = false;

    @Override
    public void clearInfo() {
        try {
            LogUtil.i(TAG, "clearInfo clear sp");
            AdPositionUtils.clearPreferences();
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("clearInfo: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public AppView getItemByPosition(int index, int position) {
        try {
            // Before init mUpstairsWorker is null; the exception is logged and null is returned.
            return mUpstairsWorker.getItemByPosition(index, position, this.mContext);
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("getItemByPosition: exception: ").append(e.getMessage()).toString(), true);
            return null;
        }
    }

    @Override
    public boolean init(Context context, String userId, String appId, String appKey, UpstairsServiceListener listener) {
        try {
            this.mListener = listener;
            this.mContext = context;

            // 广告初始化
            UpstairsAdHelper.getInstance().initAd();

            // Source 1 makes the worker serve this grid, not the source-0 InstantAccess card.
            mUpstairsWorker = new AccessWorker(SERVICE_FROM_UPSTAIRS);
            // Main looper so that handleMessage, and with it the listener callback, runs on the UI
            // thread; a second init reuses the same handler.
            if (this.mHandler == null) {
                this.mHandler = new UpstairsHandler(Looper.getMainLooper());
            }

            // 注册消息处理
            registerMessage();

            // 注册包状态的广播接收器
            registerAppStateReceiver();

            // 更新广告数据
            updateAdData();
            // True only once the receiver and the ad listener are both registered.
            return true;
        } catch (Exception e) {
            // Steps that already succeeded are not undone; if the receiver was registered, the
            // flag stays true so onRelease can still remove it.
            LogUtil.e(TAG, LogMessageBuilder.of("init: exception: ").append(e.getMessage()).toString(), true);
            return false;
        }
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        try {
            LogUtil.i(TAG, "onConfigurationChange");
            // The reload runs off the calling thread through refreshOnConfigChange.
            ThreadPoolManager.getInstance().submitRunnable(this::refreshOnConfigChange);
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("onConfigurationChange: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public void accountChange(UserIdInfo userIdInfo) {
        // No process
    }

    @Override
    public boolean refresh() {
        // Does no work and always reports success.
        return true;
    }

    @Override
    public void onRelease() {
        try {
            // 反注册包状态的广播接收器
            if (this.mContext != null && this.mPackageReceiver != null && mIsReceiverRegistered) {
                this.mContext.unregisterReceiver(this.mPackageReceiver);
                mIsReceiverRegistered = false;
            }

            // Runs while mHandler is still set, so ChangeManager gets the same instance that was
            // registered.
            unregisterMessage();

            if (mUpstairsWorker != null) {
                mUpstairsWorker.releaseUpstairs();
            }

            if (this.mHandler != null) {
                // 清除mHandler
                this.mHandler.removeCallbacksAndMessages(null);
                this.mHandler = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("onRelease: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public void pause() {
        try {
            LogUtil.i(TAG, "pause");
            ThreadPoolManager.getInstance().submitRunnable(this::pauseUpstairsWorker);
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("pause: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    /**
     * 禁用场景
     */
    private void pauseUpstairsWorker() {
        // Relies on init having created the worker.
        this.mUpstairsWorker.setRunning(false);
    }

    @Override
    public void resetRepeatIndex() {
        try {
            LogUtil.i(TAG, "resetRepeatIndex");
            mUpstairsWorker.resetRepeatIndex();
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("resetRepeatIndex: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public void resume() {
        try {
            LogUtil.i(TAG, "resume");

            // 请求楼上服务
            requestUpstairsServices();

            // 延迟执行任务
            mHandler.postDelayed(new DelayedRefreshTask2(this, 8), HANDLER_DELAY_TIME);
        } catch (Exception e) {
            LogUtil.e(TAG, LogMessageBuilder.of("resume: exception: ").append(e.getMessage()).toString(), true);
        }
    }

    @Override
    public void setUserMode(int newUserMode) {
        // No process
    }

    @Override
    public void settingChange(String key, boolean oldValue, boolean newValue) {
        // No process
    }

    /**
     * 在参数改变情况下，刷新卡片
     */
    private void refreshOnConfigChange() {
        // Renames the pool thread that runs this task; the name stays with that thread after the
        // task ends.
        Thread.currentThread().setName("onConfigurationChange");

        refreshUpstairsView();
    }

    /**
     * 广告加载成功后，将广告数据发送给handler
     */
    private void onAdLoaded(List list) {
        LogUtil.i(TAG, "onAdLoaded, getAd success, notifyDataChange");
        // Converts the raw ad list into InstantAccessAdModel entries before it is handed to the
        // handler.
        List<InstantAccessAdModel> adModels = UpstairsDataManager.getInstance().getAdModels(list);
        Message message = Message.obtain();
        message.obj = adModels;
        // 36 is the ad code that registerMessage registers and UpstairsHandler handles.
        message.what = 36;
        // After onRelease the handler is null, so the message is silently dropped.
        if (this.mHandler != null) {
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * 刷新工作类数据
     */
    private void refreshWorker() {
        this.mUpstairsWorker.refreshData();
    }

    /**
     * 刷新楼上卡片的ListView
     */
    private void refreshUpstairsView() {
        LogUtil.i(TAG, String.format("refreshListView: %s", "refreshListView"));

        // Reloads before reading, so getServiceList returns fresh data.
        UpstairsDataManager.getInstance().reloadData();

        List<UpstairsServiceDataBean> listData = UpstairsDataManager.getInstance().getServiceList();

        // 服务数量不足UPSTAIRS_MAX_SERVICES个时不刷新
        if (listData.size() < UPSTAIRS_MAX_SERVICES) {
            return;
        }

        Message message = Message.obtain();
        message.obj = listData;
        // 35 is the service code that UpstairsHandler passes to handleServiceMsg.
        message.what = 35;
        if (this.mHandler != null) {
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * 注册'包状态'的广播接收器
     */
    private void registerAppStateReceiver() {
        this.mPackageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        filter.addAction("android.intent.action.PACKAGE_DATA_CLEARED");
        // Package broadcasts carry package: data URIs, and a filter without a matching scheme
        // would never match them.
        filter.addDataScheme("package");
        mIsReceiverRegistered = true;
        String broadcastPerm = PlatformPermissionUtil.getInnerBroadcastPermission();
        // Only senders holding broadcastPerm can deliver; a null scheduler runs onReceive on the
        // main thread.
        this.mContext.registerReceiver(this.mPackageReceiver, filter, broadcastPerm, null);
        this.mPackageReceiver.setOnAppInstallationStateChangedCallBack(new PackageReceiver.AppInstallationStateListener() {
            @Override
            public void onAppInstalled(String packageName) {
                // Both install and uninstall cause a full service request; the package name is not
                // used.
                requestUpstairsServices();
            }

            @Override
            public void onAppUninstalled(String packageName) {
                requestUpstairsServices();
            }
        });
    }

    /**
     * 消息注册
     */
    private void registerMessage() {
        // The same handler receives both the ad (36) and service (35) codes.
        ChangeManager.getInstance().register(Integer.valueOf(36), this.mHandler);
        ChangeManager.getInstance().register(Integer.valueOf(35), this.mHandler);
    }

    /**
     * 解注册消息
     */
    private void unregisterMessage() {
        ChangeManager.getInstance().unregister(Integer.valueOf(36), this.mHandler);
        ChangeManager.getInstance().unregister(Integer.valueOf(35), this.mHandler);
    }

    /**
     * 请求楼上服务
     */
    private void requestUpstairsServices() {
        LogUtil.i(TAG, "requestUpstairsServices");
        // Returns at once; the request and the view reload run on a pool thread.
        ThreadPoolManager.getInstance().submitRunnable(this::requestAndRefresh);
    }

    /**
     * 在楼上中更新广告数据
     */
    private void updateAdData() {
        // Templates are refreshed before the listener is registered; the listener gets this
        // service so it can call the static entry points below.
        UpstairsAdHelper.getInstance().refreshAllTemplate();
        // 注册广告加载状态监听器
        AdStatusListener listener = new AdStatusListener(this);
        UpstairsAdHelper.getInstance().registerRecentlyAdListener(listener);
    }

    /**
     * 向service模块请求服务
     */
    private void requestAndRefresh() {
        Thread.currentThread().setName("requestUpstairsServices");
        // Blocks this pool thread until requestServices returns, and only then reloads the view
        // from UpstairsDataManager.
        AccessManager.getInstance().requestServices(false, true);
        refreshUpstairsView();
    }

    /**
     * 供异步任务调用的参数改变入口
     */
    public static void runConfigChange(UpstairsService service) {
        // Static wrappers like this one run the private method on the caller's thread with no
        // exception handling of their own.
        service.refreshOnConfigChange();
    }

    /**
     * 供异步任务调用的请求服务入口
     */
    public static void runRequestAndRefresh(UpstairsService service) {
        service.requestAndRefresh();
    }

    /**
     * 供异步任务调用的暂停入口
     */
    public static void runPause(UpstairsService service) {
        service.pauseUpstairsWorker();
    }

    /**
     * 供广告监听调用的广告通知入口
     */
    public static void notifyAdFromService(UpstairsService service, List list) {
        // Runs onAdLoaded on the caller's thread, and that posts the ads to the main-looper
        // handler.
        service.onAdLoaded(list);
    }

    /**
     * 供广告监听调用的工作类刷新入口
     */
    public static void refreshWorkerFromService(UpstairsService service) {
        service.refreshWorker();
    }

    /**
     * UI线程
     */
    public class UpstairsHandler extends Handler {
        public UpstairsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFormatter.appendAndLog(LogMessageBuilder.of("UpstairsHandler handleMessage msg.what:"), msg.what,
                    TAG);

            // Only codes 35 and 36 are handled; other codes are logged and ignored.
            switch (msg.what) {
                case 35:
                    handleServiceMsg(msg);
                    break;

                case 36:
                    handleAdMsg(msg);
                    break;
            }
        }

        private void handleServiceMsg(Message msg) {
            List<UpstairsServiceDataBean> gridViewDataList = ReflectionUtils
                    .objectToList(msg.obj, UpstairsServiceDataBean.class);
            // When the grid list is unchanged, the worker and the listener are left alone.
            boolean isSameData = AdPositionHelper.isSameServiceList(mGridViewDataList, gridViewDataList);
            LogUtil.w(TAG, "UpstairsHandler, is same service model:" + isSameData);
            if (!isSameData) {
                mGridViewDataList = gridViewDataList;
                mUpstairsWorker.updateModels(mGridViewDataList, mAdModels);
                mListener.onLoadSuccess();
            }
        }

        private void handleAdMsg(Message msg) {
            // Ads replace the old list with no sameness check, so every ad message reaches the
            // worker and the listener.
            mAdModels = ReflectionUtils.objectToList(msg.obj, InstantAccessAdModel.class);
            LogUtil.w(TAG, "UpstairsHandler, mGridViewDataList is: " + mGridViewDataList.size());

            // 更新广告数据
            mUpstairsWorker.updateModels(mGridViewDataList, mAdModels);

            mListener.onLoadSuccess();
        }
    }
}
