/*
 * Keeps one BluetoothSppManager per MAC address and routes its callbacks to listeners registered
 * by tag, either for one MAC or for every MAC. The registration methods store a listener and then
 * start a link through connect or connectWithOptions, which create the per-MAC manager under lock
 * on first use. Each manager is built with this object as its listener, so data and state changes
 * arrive in onReceiveData and onStateChange and fan out from there. Unregistering a per-MAC
 * listener schedules a check five seconds later on the main looper, which disconnects the MAC if
 * its listener map is empty by then.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.capability.spp.receiver.BluetoothReceiver;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements BluetoothSppListener only to receive callbacks from the managers it creates, and it
 * never adds itself to any of its own listener maps.
 */
public class BluetoothSppManager2 implements BluetoothSppListener{

    private static final String TAG = "ble_spp_manager";

    /**
     * Per-MAC listeners, keyed first by MAC and then by tag. An inner map is created on the first
     * registration for a MAC and is never removed, even after its last tag is unregistered, so a
     * later registration for that MAC reuses the same instance.
     */
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, BluetoothSppListener>>
            macListenerMap = new ConcurrentHashMap<>();
    /**
     * Holds one connection manager per MAC. Entries are added only by connect and
     * connectWithOptions and no method here removes them, so a disconnected manager stays in place
     * and is reused on the next connect.
     */
    public final ConcurrentHashMap<String, BluetoothSppManager> sppConnections = new ConcurrentHashMap<>();
    // 这里保存的是并发监听器，不按mac地址保存，mac为空时由 registerOnlySppListener / registerSppListener 保存
    public final ConcurrentHashMap<String, BluetoothSppListener> bluetoothSppListeners = new ConcurrentHashMap<>();

    /**
     * Set once by registerBluetoothReceiver; it is volatile so a write on one thread is visible to
     * the null check on another.
     */
    public volatile BluetoothReceiver bluetoothReceiver;

    /**
     * Runs the delayed idle check from unregisterSppListener on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards the create-or-get of a manager in connect and connectWithOptions, so two concurrent
     * callers for the same MAC end up with the same instance.
     */
    public final Object lock = new Object();

    /**
     * Registers the broadcast receiver at construction; if the provided context is null this is
     * skipped, and registerBluetoothReceiver can be called again later with a valid context.
     */
    public BluetoothSppManager2() {
        registerBluetoothReceiver(AppContextProvider.getContext());
    }

    /**
     * Returns the instance created when InstanceHolder is first initialised; JVM class
     * initialisation builds it exactly once, even with concurrent first calls.
     */
    public static BluetoothSppManager2 getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final BluetoothSppManager2 instance = new BluetoothSppManager2();

        public static BluetoothSppManager2 get() {
            return instance;
        }
    }

    /**
     * spp连接管理器列表删除的处理
     *
     * @param listenerMap 回调接口表
     * @param mac         mac地址
     */
    private void disconnectIfIdle(ConcurrentHashMap<String, BluetoothSppListener> listenerMap, String mac) {
        // A null map counts as idle, which happens when unregisterSppListener is called for a MAC
        // that never had a listener. After disconnecting, the manager remains in sppConnections.
        if ((listenerMap == null || listenerMap.size() == 0) && sppConnections.containsKey(mac)) {
            BluetoothSppManager sppManager = sppConnections.get(mac);
            if (sppManager != null) {
                sppManager.disconnectSpp(mac);
            }
        }
    }

    /**
     * 添加并发蓝牙spp链路监听器
     *
     * @param tag                  标签
     * @param bluetoothSppListener 蓝牙spp链路监听器
     */
    public final void addBluetoothSppListener(String tag, BluetoothSppListener bluetoothSppListener) {
        // Registering the same tag again overwrites the earlier global listener, unlike the
        // per-MAC maps, where the first listener for a tag is kept.
        bluetoothSppListeners.put(tag, bluetoothSppListener);
        BleLog.d(TAG, "addBluetoothSppListener size=" + bluetoothSppListeners.size());
    }

    /**
     * 只启动链接
     *
     * @param mac mac地址
     */
    public void connect(String mac) {
        BluetoothSppManager sppManager;
        // The containsKey check, the put and the read-back all run under lock, so concurrent calls
        // for one MAC share one manager; the connect call itself runs outside the lock.
        synchronized (lock) {
            if (!sppConnections.containsKey(mac)) {
                sppManager = new BluetoothSppManager(AppContextProvider.getContext(), this);
                sppConnections.put(mac, sppManager);
            }
            sppManager = sppConnections.get(mac);
        }
        if (sppManager != null) {
            // The retry count is reset before every explicit connect, whether the manager is new
            // or reused.
            sppManager.resetRetryCount();
            sppManager.connectOnlySpp(mac);
        }
    }

    /**
     * 启动链接 autoReconnect进行
     *
     * @param mac           mac地址
     * @param autoReconnect 是否断开重连
     * @param bool          未使用
     */
    public void connectWithOptions(String mac, boolean autoReconnect, boolean bool) {
        BluetoothSppManager sppManager;
        synchronized (lock) {
            // Same create-or-get under lock as connect.
            if (!sppConnections.containsKey(mac)) {
                sppManager = new BluetoothSppManager(AppContextProvider.getContext(), this);
                sppConnections.put(mac, sppManager);
            }
            sppManager = sppConnections.get(mac);
        }
        if (sppManager != null) {
            sppManager.resetRetryCount();
            // autoReconnect is passed through to the manager; the bool argument is ignored.
            sppManager.connectSpp(mac, autoReconnect);
        }
    }

    /**
     * 断开所有的链接
     */
    public void disconnectAll() {
        BleLog.d(TAG, "disConnectAll");
        // Managers are disconnected but not removed, so a later connect for the same MAC reuses
        // them; iterating the ConcurrentHashMap key set tolerates entries being added at the same
        // time.
        for (String mac : sppConnections.keySet()) {
            BluetoothSppManager sppManager = sppConnections.get(mac);
            if (sppManager != null) {
                sppManager.disconnectSpp(mac);
            }
        }
    }

    /**
     * 弃用调用 这里只打印日志
     *
     * @param mac mac地址
     */
    public void disconnectSpp(String mac) {
        // Performs no disconnect; disconnectSpp2 is the method that actually closes a link.
        BleLog.w(TAG, "disconnectSpp is Deprecated");
    }

    /**
     * 公共代码，断开当前链接
     *
     * @param mac mac地址
     */
    public void disconnectSpp2(String mac) {
        BleLog.d(TAG, "disConnectSppNew mac = " + BluetoothUtils.maskMac(mac));
        // This check also covers a null MAC, which would otherwise make
        // ConcurrentHashMap.containsKey throw NullPointerException.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // 列表中匹配到就断开，没有匹配到不操作
        if (sppConnections.containsKey(mac)) {
            BluetoothSppManager sppManager = sppConnections.get(mac);
            if (sppManager != null) {
                sppManager.disconnectSpp(mac);
            }
        }
    }

    /**
     * 是否已经连接 返回的代码依赖autoReconnect
     *
     * @param mac mac地址
     * @return true 连接且autoReconnect 持续连接
     */
    public boolean isConnected(String mac) {
        // The result is whatever the manager's getAutoReconnect reports, which
        // setCloseSppWhenProfileClosed writes; it is false when no manager exists for the MAC.
        if (sppConnections.containsKey(mac)) {
            BluetoothSppManager bluetoothSppManager = sppConnections.get(mac);
            if (bluetoothSppManager != null) {
                return bluetoothSppManager.getAutoReconnect();
            }
        }
        return false;
    }

    /**
     * 注册蓝牙状态广播
     *
     * @param context 上下文
     */
    public final void registerBluetoothReceiver(Context context) {
        if (context == null) {
            BleLog.w(TAG, "registerBluetoothReceiver context == null");
            return;
        }
        // A second call is a no-op once a receiver exists, so the constructor's registration is
        // not duplicated.
        if (bluetoothReceiver != null) {
            BleLog.w(TAG, "registerBluetoothReceiver mBluetoothReceiver != null");
            return;
        }
        // The filter covers A2DP and headset connection changes and adapter on/off changes; how
        // they are handled is up to BluetoothReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 创建广播接收器
        bluetoothReceiver = new BluetoothReceiver();
        // 注册广播接收器
        context.registerReceiver(bluetoothReceiver, filter);
        BleLog.d(TAG, "context.registerReceiver");
    }

    /**
     * 注册spp监听器，只启动链接
     *
     * @param tag               监听标记标签
     * @param mac               mac地址
     * @param reconnect         未使用
     * @param value             未使用
     * @param sppListener       Spp连接器监听接口
     */
    public void registerOnlySppListener(String tag, String mac, boolean reconnect, boolean value, BluetoothSppListener sppListener) {
        // The tag and listener are checked before any map is touched; the reconnect and value
        // arguments are not used by this variant.
        if (TextUtils.isEmpty(tag) || sppListener == null) {
            BleLog.w(TAG, "registerOnlySppListener tag or bluetoothSppListener is null");
            return;
        }
        // 不支持按设备 mac地址连接的处理
        if (TextUtils.isEmpty(mac)) {
            BleLog.d(TAG, "registerOnlySppListener TextUtils.isEmpty(mac)");
            // 注册并发监听器 sppListener 对所有mac生效
            addBluetoothSppListener(tag, sppListener);
            return;
        }

        ConcurrentHashMap<String, BluetoothSppListener> mConcurrentHashMap;
        // putIfAbsent keeps any map that another thread inserted between the check and the put,
        // which is why the map is read back from macListenerMap afterwards.
        if (!macListenerMap.containsKey(mac)) {
            mConcurrentHashMap = new ConcurrentHashMap<>();
            macListenerMap.putIfAbsent(mac, mConcurrentHashMap);
        }
        BleLog.d(TAG, "registerOnlySppListener mConcurrentHashMap size="
                + macListenerMap.size() + " tag = " + tag + " mac = " + BluetoothUtils.maskMac(mac));
        mConcurrentHashMap = macListenerMap.get(mac);
        // If the tag already exists, its first listener is kept and the new one is silently
        // dropped.
        if (mConcurrentHashMap != null && !mConcurrentHashMap.containsKey(tag)) {
            // 注册的监听器
            mConcurrentHashMap.put(tag, sppListener);
            BleLog.d(TAG, "registerOnlySppListener sppListenerHashMap size=" + mConcurrentHashMap.size());
        }
        // connect is still called when the tag was already registered, so the retry count is reset
        // again.
        connect(mac);
    }

    /**
     * 注册spp监听器
     *
     * @param tag               监听标记标签
     * @param mac               mac地址
     * @param reconnect         是否断开重连
     * @param value             未使用
     * @param sppListener       Spp连接器监听接口
     */
    public void registerSppListener(String tag, String mac, boolean reconnect, boolean value, BluetoothSppListener sppListener) {
        if (TextUtils.isEmpty(tag) || sppListener == null) {
            BleLog.w(TAG, "registerSppListener tag or bluetoothSppListener is null");
            return;
        }
        // 不支持按设备 mac地址连接的处理
        if (TextUtils.isEmpty(mac)) {
            BleLog.d(TAG, "registerSppListener TextUtils.isEmpty(mac)");
            // 注册并发监听器 sppListener 对所有mac生效
            addBluetoothSppListener(tag, sppListener);
            return;
        }

        ConcurrentHashMap<String, BluetoothSppListener> mConcurrentHashMap;
        if (!macListenerMap.containsKey(mac)) {
            mConcurrentHashMap = new ConcurrentHashMap<>();
            // Same putIfAbsent-then-read-back as registerOnlySppListener.
            macListenerMap.putIfAbsent(mac, mConcurrentHashMap);
        }
        BleLog.d(TAG, "registerSppListener mConcurrentHashMap size="
                + macListenerMap.size() + " tag = " + tag + " mac = " + BluetoothUtils.maskMac(mac));
        mConcurrentHashMap = macListenerMap.get(mac);
        if (mConcurrentHashMap != null && !mConcurrentHashMap.containsKey(tag)) {
            mConcurrentHashMap.put(tag, sppListener);
            BleLog.d(TAG, "registerSppListener sppListenerHashMap size=" + mConcurrentHashMap.size());
        }
        // Unlike registerOnlySppListener, here the reconnect flag reaches the manager through
        // connectWithOptions.
        connectWithOptions(mac, reconnect, value);
    }

    /**
     * 删除并发蓝牙spp链路监听器
     *
     * @param tag 标签
     */
    public final void removeBluetoothSppListener(String tag) {
        // Removing a tag that is not present is a no-op.
        bluetoothSppListeners.remove(tag);
        BleLog.d(TAG, "removeBluetoothSppListener size=" + bluetoothSppListeners.size());
    }

    /**
     * 发送数据
     *
     * @param mac  mac地址
     * @param data 数据
     */
    public void sendData(String mac, byte[] data) {
        // Data for a MAC that has no manager is dropped without logging.
        if (sppConnections.containsKey(mac)) {
            BluetoothSppManager sppManager = sppConnections.get(mac);
            if (sppManager != null) {
                sppManager.writeData(mac, data);
            }
        }
    }

    /**
     * 接收数据
     *
     * @param mac  mac mac地址
     * @param data data 数据
     */
    @Override
    public void onReceiveData(final String mac, final byte[] data) {
        // Global listeners are reached for every mac, after any per-mac listeners.
        ConcurrentHashMap<String, BluetoothSppListener> sppListenerHashMap = macListenerMap.get(mac);
        // A MAC with no per-MAC map still reaches the global listeners, because an empty map is
        // substituted here.
        if (sppListenerHashMap == null) {
            BleLog.w(TAG, "onReceiveData, listenerMap is null");
            sppListenerHashMap = new ConcurrentHashMap<>();
        }
        for (BluetoothSppListener bluetoothSppListener : sppListenerHashMap.values()) {
            if (bluetoothSppListener == null) {
                continue;
            }
            bluetoothSppListener.onReceiveData(mac, data);
        }
        for (BluetoothSppListener bluetoothSppListener : bluetoothSppListeners.values()) {
            if (bluetoothSppListener == null) {
                continue;
            }
            bluetoothSppListener.onReceiveData(mac, data);
        }
    }

    /**
     * 状态改变
     *
     * @param mac mac地址
     * @param state 新的状态：连接...
     */
    @Override
    public void onStateChange(final String mac, final int state) {
        // Same order as onReceiveData.
        ConcurrentHashMap<String, BluetoothSppListener> concurrentHashMap = macListenerMap.get(mac);
        // Same empty-map substitute as onReceiveData, so the global listeners are still notified.
        if (concurrentHashMap == null) {
            BleLog.w(TAG, "onStateChange, listenerMap is null");
            concurrentHashMap = new ConcurrentHashMap<>();
        }
        for (BluetoothSppListener bluetoothSppListener : concurrentHashMap.values()) {
            if (bluetoothSppListener == null) {
                continue;
            }
            bluetoothSppListener.onStateChange(mac, state);
        }
        for (BluetoothSppListener bluetoothSppListener : bluetoothSppListeners.values()) {
            if (bluetoothSppListener == null) {
                continue;
            }
            bluetoothSppListener.onStateChange(mac, state);
        }

    }

    /**
     * 是否关闭spp链路，强制处理
     *
     * @param closeSpp 是否关闭
     * @param mac      mac地址
     */
    public void setCloseSppWhenProfileClosed(boolean closeSpp, String mac) {
        BleLog.d(TAG, "setCloseSppWhenProfileClosed :" + closeSpp);
        // closeSpp is stored as the manager's auto-reconnect flag, which isConnected then reports;
        // the call is ignored when no manager exists for the MAC.
        if (sppConnections.containsKey(mac)) {
            BluetoothSppManager bluetoothSppManager = sppConnections.get(mac);
            if (bluetoothSppManager != null) {
                bluetoothSppManager.setAutoReconnect(closeSpp);
            }
        }
    }

    /**
     * 取消注册spp监听器
     *
     * @param tag 标签
     * @param mac mac地址
     */
    public void unregisterSppListener(String tag, String mac) {
        if (TextUtils.isEmpty(tag)) {
            BleLog.w(TAG, "unregisterSppListener tag is null");
            return;
        }
        // 不支持按设备 mac地址连接的处理
        if (TextUtils.isEmpty(mac)) {
            // An empty MAC removes only the global listener under this tag and schedules no
            // disconnect.
            BleLog.w(TAG, "unregisterSppListener TextUtils.isEmpty(mac)");
            removeBluetoothSppListener(tag);
            return;
        }

        // The map is captured before the delay, so the later check sees tags added to this same
        // instance in the meantime. Example: removing the last tag at 0 s and registering another
        // tag for the MAC at 2 s leaves size 1 at 5 s, so no disconnect happens; without that
        // re-registration the size is 0 and the link is dropped.
        final ConcurrentHashMap<String, BluetoothSppListener> sppListenerHashMap = macListenerMap.get(mac);
        if (sppListenerHashMap != null) {
            sppListenerHashMap.remove(tag);
            BleLog.d(TAG, "unregisterSppListener sppListenerHashMap size="
                    + sppListenerHashMap.size() + " mac = " + BluetoothUtils.maskMac(mac) + " tag = " + tag);
        }
        // 延迟5秒检查，该mac没有监听器时断开链接
        handler.postDelayed(() -> disconnectIfIdle(sppListenerHashMap, mac), 5000);
    }
}
