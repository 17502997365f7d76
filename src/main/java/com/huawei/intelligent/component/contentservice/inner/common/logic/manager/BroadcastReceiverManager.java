/*
 * Registers and unregisters the app's broadcast receivers against one Context. Each receiver this
 * manager creates is kept in a field that is non-null exactly while it is registered here.
 * Register methods create a receiver only when its field is null, so repeated calls do not
 * register twice. Unregister methods clear the field, so a later register builds a fresh receiver.
 * Callback methods forward to the held receiver and do nothing when it is absent, so a receiver
 * must be registered before callbacks are attached, while the read-news and float-window receivers
 * are supplied and owned by the caller.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.InterfaceKey;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NavigationChangeReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NetStateChangeReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.ScrollInterfaceKey;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.ScrollToTopReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.SystemKeyReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.WlanChangeReceiver;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;

import unnamed.DebugLogger;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 广播接收管理类
 */
@Keep
public class BroadcastReceiverManager {
    public static final String TAG = "BroadcastReceiverManager";

    /**
     * Context used for every registerReceiver and unregisterReceiver call in this class; the
     * holder's shared instance passes the application context.
     */
    public Context mContext;

    /**
     * Non-null only between registerNetStateReceiver and a successful unregisterNetStateReceiver;
     * the callback methods test it to decide whether to act.
     */
    public NetStateChangeReceiver mNetStateChangeReceiver;

    public WlanChangeReceiver mWlanChangeReceiver;

    public NavigationChangeReceiver mNavigationChangeReceiver;

    public SystemKeyReceiver mSystemKeyReceiver;

    public ScrollToTopReceiver mScrollToTopReceiver;

    public BroadcastReceiverManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the holder's shared instance; the public constructor still allows separate
     * instances, each tracking only the receivers it registered itself.
     */
    public static BroadcastReceiverManager getInstance() {
        return BroadcastReceiverManagerHolder.getInstance();
    }

    /**
     * 注册网路状态广播
     */
    public void registerNetStateReceiver() {
        if (mNetStateChangeReceiver == null) {
            LogUtil.i(TAG, "registerNetStateReceiver");
            mNetStateChangeReceiver = new NetStateChangeReceiver();

            IntentFilter netFilter = new IntentFilter();
            // The Wi-Fi receiver below listens for the same three actions, so when both are
            // registered both are woken by each of these broadcasts.
            netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            netFilter.addAction("android.net.wifi.STATE_CHANGE");
            // The four-argument overload passes a broadcast permission and a null scheduler, so
            // only senders holding that permission reach the receiver and onReceive runs on the
            // main thread.
            mContext.registerReceiver(mNetStateChangeReceiver, netFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        }
    }

    /**
     * 添加网络状态回调
     */
    public void addNetStateChangeCallback(NetStateChangeReceiver.OnNetStateChangeCallback callback) {
        // When the receiver is not registered, the callback is dropped without any log line, so
        // registerNetStateReceiver must be called first.
        if (mNetStateChangeReceiver != null) {
            DebugLogger.logWithFlag(LogMessageBuilder.create("addNetStateChangeCallback "),
                    callback == null,
                    TAG);
            mNetStateChangeReceiver.addNetStateChangeCallback(callback);
        }
    }

    /**
     * 移除网络状态回调
     */
    public void removeNetStateChangeCallback(NetStateChangeReceiver.OnNetStateChangeCallback callback) {
        if (mNetStateChangeReceiver == null) {
            LogUtil.i(TAG, "removeNetStateChangeCallback, receiver is null.");
            return;
        }
        mNetStateChangeReceiver.removeNetStateChangeCallback(callback);
    }

    /**
     * 反注册网络状态广播，非强制时仅在没有回调时反注册
     */
    public void unregisterNetStateReceiver(boolean isForce) {
        if (mNetStateChangeReceiver == null) {
            return;
        }

        // Without force, the receiver stays registered while any callback remains. For example,
        // with two callbacks added and one removed, a non-forced call does nothing; only after the
        // second removal does it unregister. A forced call drops all remaining callbacks first.
        if (isForce || mNetStateChangeReceiver.getCallbackSize() == 0) {
            LogUtil.i(TAG, "unregisterNetStateReceiver");
            mNetStateChangeReceiver.clearAllCallback();
            mContext.unregisterReceiver(mNetStateChangeReceiver);
            // Clearing the field lets registerNetStateReceiver build a new receiver; callbacks
            // held by the old one are not carried over.
            mNetStateChangeReceiver = null;
        }
    }

    public void registerWlanChangeReceiver() {
        if (mWlanChangeReceiver == null) {
            LogUtil.i(TAG, "registerWlanChangeReceiver");
            mWlanChangeReceiver = new WlanChangeReceiver();

            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            netFilter.addAction("android.net.wifi.STATE_CHANGE");
            netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Unlike the network-state receiver, this uses the two-argument overload with no
            // sender permission.
            mContext.registerReceiver(mWlanChangeReceiver, netFilter);
        }
    }

    public void unregisterWlanChangeReceiver() {
        if (mWlanChangeReceiver != null) {
            LogUtil.i(TAG, "unregisterWlanChangeReceiver");
            mContext.unregisterReceiver(mWlanChangeReceiver);
            mWlanChangeReceiver = null;
        }
    }

    /**
     * 注册广播接收 新闻页面阅读状态改变
     *
     * @param receiver 广播接收
     */
    public void registReadNewsStateChangeReceiver(BroadcastReceiver receiver) {
        // The caller owns this receiver: it must be non-null, and the same object must later be
        // passed to unRegistReadNewsStateChangeReceiver.
        IntentFilter mFilter = new IntentFilter("com.huawei.intelligent.action.HEADSET_STATUS_CHANGE");
        mContext.registerReceiver(receiver, mFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
    }

    /**
     * 反注册新闻阅读模式广播接收 新闻页面阅读状态改变
     *
     * @param receiver 广播接收
     */
    public void unRegistReadNewsStateChangeReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            LogUtil.i(TAG, "unRegistReadNewsStateChangeReceiver");
            // Only null is filtered here; Android throws IllegalArgumentException for a receiver
            // that is not registered, so call this once per registration.
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * 注册浮窗状态广播接收
     *
     * @param receiver 广播接收
     */
    public void registFloatWindowStateChangeReceiver(BroadcastReceiver receiver) {
        IntentFilter floatWindowFilter = new IntentFilter("com.huawei.intelligent.action.FLOAT_WINDOW_STATUS_CHANGE");
        mContext.registerReceiver(receiver, floatWindowFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
    }

    /**
     * 反注册浮窗状态广播接收
     *
     * @param receiver 广播接收
     */
    public void unRegistFloatWindowStateChangeReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            LogUtil.i(TAG, "unRegistFloatWindowStateChangeReceiver");
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * 注册点击状态栏到顶广播
     */
    public void registerClickStatusBarToTopReceiver() {
        // Both conditions must hold. When the version check fails, no receiver is created, and
        // setOnScrollToTopCallBack later logs an error and drops its callback.
        if (mScrollToTopReceiver == null && RomVersionUtil.isMoreThanEMUI101()) {
            LogUtil.i(TAG, "registClickStatusBarToTopReceiver");
            mScrollToTopReceiver = new ScrollToTopReceiver();

            IntentFilter mNotificationFilter = new IntentFilter();
            mNotificationFilter.addAction(HiBoardConstants.getClickStatusBar());
            // This filter uses its own click-status-bar permission instead of the inner broadcast
            // permission used by the other filters.
            mContext.registerReceiver(mScrollToTopReceiver, mNotificationFilter,
                    PlatformPermissionUtil.getClickStatusBarBroadcastPermission(), null);
        }
    }

    /**
     * 反注册点击状态栏到顶广播
     */
    public void unregisterClickStatusBarToTopReceiver() {
        if (mScrollToTopReceiver != null) {
            LogUtil.i(TAG, "unRegistClickStatusBarToTopReceiver");
            // Here callbacks are cleared before unregistering, whereas the system-key teardown
            // unregisters first; both end with the field nulled.
            mScrollToTopReceiver.clear();
            mContext.unregisterReceiver(mScrollToTopReceiver);
            mScrollToTopReceiver = null;
        }
    }

    /**
     * 设置滚动到主页顶部回调值
     *
     * @param interfaceKey interfaceKey
     */
    public void setOnScrollToTopCallBack(String key, ScrollInterfaceKey interfaceKey) {
        if (mScrollToTopReceiver == null) {
            // Reached when no receiver is held, either because registration was never called or
            // because the version check failed. The key and whether the callback is null are
            // logged so the dropped call can be traced.
            LogUtil.e(TAG, "setOnScrollToTopCallBack error, mScrollToTopReceiver is null. " + key + " " + (interfaceKey == null));
            return;
        }
        DebugLogger.logWithFlag(MessageFormatter.concat("setOnScrollToTopCallBack ", key, " "),
                interfaceKey == null,
                TAG);
        mScrollToTopReceiver.setOnScrollToTopCallBack(key, interfaceKey);
    }

    /**
     * 注册广播接收 系统按键广播
     */
    public void registerSystemKeyReceiver() {
        if (mSystemKeyReceiver == null) {
            LogUtil.i(TAG, "registerSystemKeyReceiver");
            mSystemKeyReceiver = new SystemKeyReceiver();

            IntentFilter mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            mContext.registerReceiver(mSystemKeyReceiver, mFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        }
    }

    /**
     * 反注册系统广播接收 系统按键广播
     */
    public void unRegisterSystemKeyReceiver() {
        if (mSystemKeyReceiver != null) {
            LogUtil.i(TAG, "unRegisterSystemKeyReceiver");
            mContext.unregisterReceiver(mSystemKeyReceiver);
            mSystemKeyReceiver.clear();
            mSystemKeyReceiver = null;
        }
    }

    /**
     * 设置系统按键事件回调
     *
     * @param interfaceKey interfaceKey
     */
    public void setOnSystemKeyCallBack(String key, InterfaceKey interfaceKey) {
        if (mSystemKeyReceiver != null) {
            DebugLogger.logWithFlag(MessageFormatter.concat("setOnSystemKeyCallBack ", key, " "),
                    interfaceKey == null,
                    TAG);
            // Does nothing, and logs nothing, when the system-key receiver is not registered.
            mSystemKeyReceiver.setOnSystemKeyCallBack(key, interfaceKey);
        }
    }

    /**
     * 注册navigation状态改变广播
     */
    public void registNavigationChangeReceiver() {
        if (mNavigationChangeReceiver == null) {
            LogUtil.i(TAG, "registNavigationChangeReceiver");
            mNavigationChangeReceiver = new NavigationChangeReceiver();
            IntentFilter mFilter = new IntentFilter("com.huawei.navigationbar.statuschange");
            // Registered without a sender permission, like the Wi-Fi receiver.
            mContext.registerReceiver(mNavigationChangeReceiver, mFilter);
        }
    }

    /**
     * 新增Navigation监听回调
     */
    public void addNavigationChangeCallback(String key, NavigationChangeReceiver.NavigationChangeCallback call) {
        if (mNavigationChangeReceiver != null) {
            DebugLogger.logWithFlag(MessageFormatter.concat("setNavigationChangeCallback ", key, " "),
                    call == null,
                    TAG);
            // The key appears only in the log message; the receiver stores the callback alone, so
            // clearNavigationChangeCallback must be given the same callback object.
            mNavigationChangeReceiver.addNavigationChangeCallback(call);
        }
    }

    /**
     * 移除Navigation监听回调
     */
    public void clearNavigationChangeCallback(NavigationChangeReceiver.NavigationChangeCallback call) {
        if (mNavigationChangeReceiver == null) {
            LogUtil.i(TAG, "clearNavigationChangeCallback, receiver is null.");
            return;
        }
        mNavigationChangeReceiver.clearNavigationChangeCallback(call);
    }

    /**
     * 反注册navigation状态改变广播
     */
    public void unRegistNavigationChangeReceiver() {
        if (mNavigationChangeReceiver != null) {
            LogUtil.i(TAG, "unRegistNavigationChangeReceiver.");
            mContext.unregisterReceiver(mNavigationChangeReceiver);
            // The receiver object is dropped together with any callbacks it holds, so after a
            // later registNavigationChangeReceiver they must be added again.
            mNavigationChangeReceiver = null;
        }
    }

    public static class BroadcastReceiverManagerHolder {
        /**
         * Created when the holder class is first initialised on the first getInstance call; the
         * JVM runs that initialisation once and under its own lock.
         */
        public static final BroadcastReceiverManager INSTANCE = new BroadcastReceiverManager(
                HiBoardAppUtils.getInstance()
                        .getAppContext());

        public static BroadcastReceiverManager getInstance() {
            return INSTANCE;
        }
    }
}
