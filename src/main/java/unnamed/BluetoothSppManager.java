/*
 * Manages one Bluetooth RFCOMM (SPP) link to a bonded device identified by the mac field, from the
 * connect request to framed data exchange. connectSpp or connectOnlySpp closes any earlier link
 * and may first bring up the A2DP and headset profiles through profile proxies. It then hands the
 * device to ConnectRunnable on the shared executor, which blocks in socket.connect under a
 * 60-second timeout with up to ten retries one second apart. Once connected, ReceiveRunnable owns
 * the streams: it reads chunks, unpackData splits them into 0x5A-headed frames, and
 * onReceiveDataToListener delivers each frame, while writeData sends bytes through the same
 * runnable. A numeric state guarded by lock, changed in this class only through setState, reports
 * progress to the listener and decides whether a call is ignored, retried or reconnected.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BluetoothSppManager {
    private static final String TAG = "ble_imp";

    /**
     * Standard Serial Port Profile service UUID; createRfcommSocketToServiceRecord uses it to find
     * the remote RFCOMM channel through an SDP lookup.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Constructed on the thread that calls startConnectThread and run later on the shared
     * executor; the constructor reports state 5 and creates the RFCOMM socket, and run performs
     * the blocking connect.
     */
    public class ConnectRunnable implements Runnable {
        public ConnectRunnable(@NonNull BluetoothDevice bluetoothDevice) {
            BleLog.d(TAG, "ConnectRunnable");
            setState(5, true);
            try {
                // Stored in the shared socket field so closeSocket and onConnectTimeout can close
                // it while run is still blocked in connect.
                socket = bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);
            } catch (IOException e) {
                BleLog.e(TAG, "createBluetoothSocket failed, IOException");
                setState(6, true);
                return;
            }
        }

        @Override
        public void run() {
            BleLog.d(TAG, "ConnectRunnable, run mac = " + BluetoothUtils.maskMac(mac));
            try {
                if (socket != null) {
                    // Arms the 60-second timeout before the blocking connect; onConnectTimeout
                    // acts only while state is still 5, so after a successful connect the pending
                    // callback does nothing.
                    mainHandler.postDelayed(connectTimeoutRunnable, 60000);
                    socket.connect();
                } else {
                    BleLog.e(TAG, "ConnectRunnable run mBluetoothSocket null");
                    setState(6, true);
                    return;
                }
            } catch (IOException e) {
                // Held under lock so the retry decision and state change cannot interleave with
                // connectSpp or setState running on another thread.
                synchronized (lock) {
                    BleLog.e(TAG, "connectBluetoothSocket failed, IOException mac = " + BluetoothUtils.maskMac(mac));
                    // closeSocket sets retryCount to 10, so a connect aborted by closeSocket
                    // (timeout, disconnect or a newer request) ends here with state 6 instead of
                    // retrying. Otherwise counts 0 through 9 allow ten retries; the eleventh
                    // failure resets the count to 0 and reports 6.
                    if (retryCount.get() < 10) {
                        retryCount.incrementAndGet();
                        BleLog.d(TAG, "retry to connect spp, mRetryCount=" + retryCount.get());
                        // Drops the pending 60-second timeout and any queued reconnect so that
                        // only the retry posted below remains.
                        mainHandler.removeCallbacksAndMessages(null);
                        setState(8, true);
                        // connectSpp keeps retryCount only when state is 8, which is set just
                        // above, so the count survives its closeSocket call; isActive false means
                        // no profile proxies are requested on a retry.
                        mainHandler.postDelayed(() -> connectSpp(mac, false), 1000);
                    } else {
                        retryCount.set(0);
                        setState(6, true);
                    }
                }
                return;
            }
            // On success the retries are cleared and any half-assembled frame from an earlier link
            // is discarded before the receiver starts reading.
            retryCount.set(0);
            resetBuffer();
            receiveRunnable = new ReceiveRunnable();
            ThreadManager.getInstance().getExecutor().execute(receiveRunnable);
        }
    }

    /**
     * Owns the connected socket's streams: the constructor stores them in the manager's fields,
     * run reads until the link drops, and writeDate sends through the same output stream.
     */
    public class ReceiveRunnable implements Runnable {

        /**
         * False when getting either stream failed; run then exits at once, leaving the state 6 set
         * by the constructor.
         */
        private boolean streamsReady;

        public ReceiveRunnable() {
            BleLog.d(TAG, "ReceiveRunnable");
            try {
                mOutputStream = socket.getOutputStream();
                mBufferedInputStream = new BufferedInputStream(socket.getInputStream());
                streamsReady = true;
            } catch (IOException e) {
                BleLog.e(TAG, "get outputStream or inputStream failed, IOException");
                setState(6, true);
            }
        }

        /**
         * Synchronized on this runnable so two writes cannot interleave their bytes; returns false
         * when no output stream exists or the write throws.
         */
        private synchronized boolean writeDate(@NonNull byte[] bytes) {
            if (mOutputStream == null) {
                BleLog.e(TAG, "writeDate mOutputStream == null");
                return false;
            }

            try {
                logPacket("writeDate", bytes);
                mOutputStream.write(bytes);
                return true;
            } catch (Exception e) {
                BleLog.e(TAG, "writeDate failed, Exception name = ", e.getClass());
                return false;
            }

        }

        @Override
        public void run() {
            BleLog.d(TAG, "ReceiveRunnable, run mac = " + BluetoothUtils.maskMac(mac));
            if (!streamsReady) {
                return;
            }
            setState(7, true);
            // The loop ends when the socket closes, the input stream field is cleared, or a read
            // throws, which closing the socket through closeSocket causes.
            while (socket != null && socket.isConnected() && mBufferedInputStream != null) {
                try {
                    // Blocks for one byte, then takes whatever is already buffered, so each chunk
                    // is that byte plus up to available() more; chunk edges need not match frame
                    // edges, and unpackData handles that.
                    int single = mBufferedInputStream.read();
                    int len = mBufferedInputStream.available();
                    byte[] bytes = new byte[len + 1];
                    bytes[0] = (byte) single;
                    int receivedLen = mBufferedInputStream.read(bytes, 1, len);
                    // A chunk is passed on only when the first read did not hit end of stream (-1)
                    // and the bulk read did not return -1.
                    if (single >= 0 && receivedLen >= 0) {
                        unpackData(bytes);
                    }
                } catch (IOException e) {
                    BleLog.e(TAG, "ReceiveRunnable failed, IOException mac = " + BluetoothUtils.maskMac(mac));
                    break;
                }
            }
            synchronized (lock) {
                // Only the current receiver of a link still in state 7 reports the drop; a
                // receiver replaced by a newer connection, or one stopped by disconnectSpp with
                // state already 4, returns here without notifying or reconnecting.
                if (receiveRunnable != this || state != 7) {
                    return;
                }
                setState(4, true);
            }
            // isBackground returns true when this app's process is foreground or visible, so the
            // reconnect 300 ms later happens only then, and only when mIsCloseManually is false.
            boolean isBackground = isBackground();
            BleLog.d(TAG, "ReceiveRunnable mIsCloseManually=" + mIsCloseManually + " isForeground=" + isBackground);
            if (!mIsCloseManually && isBackground) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(() -> connectSpp(mac, false), 300);
            }
            // Cleared so that a later unexpected drop can trigger a reconnect again.
            mIsCloseManually = false;
            BleLog.d(TAG, "bluetoothSocket disconnect mac = " + BluetoothUtils.maskMac(mac));
        }
    }

    /**
     * Set by disconnectSpp and cleared by each connect request; it is read on the receiver thread,
     * hence volatile.
     */
    public volatile boolean mIsCloseManually;
    /**
     * Counts consecutive failed connect attempts; a value of 10 means no further retry, which
     * closeSocket relies on to stop retries.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Address of the current or last requested device; every listener callback in this class
     * reports this value.
     */
    public String mac;
    public BluetoothSocket socket;
    public OutputStream mOutputStream;
    public BufferedInputStream mBufferedInputStream;
    /**
     * Guards state changes and the connect, retry and drop decisions made across the caller, main,
     * executor and receiver threads.
     */
    public final Object lock = new Object();
    public final Object receiveLock = new Object();
    /**
     * Current receiver, replaced on each successful connect; ReceiveRunnable.run compares against
     * it to ignore stale receivers.
     */
    public ReceiveRunnable receiveRunnable;
    /**
     * Background looper that delivers the bulk frame types in posting order; created in the
     * constructor and again by onReceiveDataToListener when missing.
     */
    public HandlerThread mHandlerThread;
    public Handler mHandler;
    /**
     * Main-thread handler holding the connect timeout and the delayed connect and reconnect posts;
     * removeCallbacksAndMessages(null) on it cancels all of them at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile int state;
    public final BluetoothSppListener mBluetoothSppListener;
    /**
     * Per-request flags so each profile callback connects its profile at most once per round;
     * requestProfiles clears both.
     */
    public boolean mIsA2dpProfileProcessed;
    public boolean mIsHfpProfileProcessed;
    public boolean autoReconnect = true;
    public Context context;
    /**
     * Buffer for a frame that a chunk ended in the middle of, sized to the whole frame; null when
     * no frame is partial, with mReceivedLen counting the bytes filled so far.
     */
    public byte[] packetData;
    public int mReceivedLen;
    public final Runnable connectTimeoutRunnable = () -> onConnectTimeout();

    public BluetoothSppManager(@NonNull Context context, @NonNull BluetoothSppListener mBluetoothSppListener) {
        BleLog.d(TAG, "BluetoothSppImpl");
        this.context = context;
        this.mBluetoothSppListener = mBluetoothSppListener;
        startHandlerThread();
    }

    public boolean getAutoReconnect() {
        return autoReconnect;
    }

    public void resetRetryCount() {
        retryCount.set(0);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * Called for each proxy requested by requestProfiles; it resolves the device from mac, lets
     * the headset or A2DP handler act, and closes the proxy in every case, including when mac is
     * not a valid address.
     */
    public BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            BleLog.d(TAG, "mConnectListener onServiceConnected");
            if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
                BleLog.e(TAG, "checkBluetoothAddress error");
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                return;
            }
            final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(mac);
            BleLog.d(TAG, "mProfileListener profile = ", profile);
            switch (profile) {
                case BluetoothProfile.HEADSET:
                    processHfpProfile(bluetoothDevice, proxy);
                    break;
                case BluetoothProfile.A2DP:
                    processA2dpProfile(bluetoothDevice, proxy);
                    break;
                default:
                    break;
            }
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            BleLog.d(TAG, "mConnectListener onServiceConnected profile =" + profile);
        }
    };

    /**
     * Like connectSpp but without the profile checks: once the device is bonded it starts the
     * RFCOMM connect straight away, and isDeviceConnected and isHfpConnect are only logged.
     */
    public void connectOnlySpp(String macIn) {
        // From Android 12 (API 31) BLUETOOTH_CONNECT is a runtime permission; without it the
        // request returns with no state change or callback, and a null context skips the check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            if (context != null && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                BleLog.w(TAG, "connectOnlySpp, no permission : BLUETOOTH_CONNECT");
                return;
            }
        }

        synchronized (lock) {
            BleLog.d(TAG, "connectOnlySpp mac = " + BluetoothUtils.maskMac(macIn) + " mMac = " + BluetoothUtils.maskMac(mac));
            // A repeated request for the same device while it is connecting or connected only
            // re-sends the current state to the listener.
            if (TextUtils.equals(mac, macIn) && isSppConnecting()) {
                BleLog.w(TAG, "connectOnlySpp, this device is connecting");
                setState(5, true);
                return;
            }

            if (TextUtils.equals(mac, macIn) && isSppConnected()) {
                BleLog.w(TAG, "connectOnlySpp, this device is connected");
                setState(7, true);
                return;
            }
            // State 8 means this call is a scheduled retry, so the count is saved before
            // closeSocket forces it to 10 and restored afterwards; any other request starts
            // counting from 0.
            int retries = state == 8 ? retryCount.get() : 0;
            closeSocket();
            retryCount.set(retries);
            mac = macIn;
            // Not notified here; the later steps tell the listener, such as the ConnectRunnable
            // constructor or the not-bonded branch.
            setState(5, false);
        }

        mIsCloseManually = false;
        final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(mac);
        // An unbonded device ends the request with state 4.
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            BleLog.e(TAG, "connectOnlySpp device is not bonded");
            setState(4, true);
            return;
        }
        boolean isDeviceConnect = isDeviceConnected(bluetoothDevice);
        BleLog.d(TAG, "connectOnlySpp isDeviceConnect:" + isDeviceConnect + " isHfpConnect:" + isHfpConnect());
        startConnectThread(bluetoothDevice);
    }

    /**
     * 设备已连接时直接建立 SPP；设备未连接且 isActive 为 true 时先请求 A2DP 和 HFP 代理去连接设备
     */
    public void connectSpp(String macIn, boolean isActive) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            if (context != null && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                BleLog.w(TAG, "connectSpp, no permission : BLUETOOTH_CONNECT");
                return;
            }
        }

        synchronized (lock) {
            BleLog.d(TAG, "connectSpp mac = " + BluetoothUtils.maskMac(macIn) + " mMac = " + BluetoothUtils.maskMac(mac));
            if (TextUtils.equals(mac, macIn) && isSppConnecting()) {
                BleLog.w(TAG, "connectSpp, this device is connecting");
                setState(5, true);
                return;
            }

            if (TextUtils.equals(mac, macIn) && isSppConnected()) {
                BleLog.w(TAG, "connectSpp, this device is connected");
                setState(7, true);
                return;
            }
            int retries = state == 8 ? retryCount.get() : 0;
            closeSocket();
            retryCount.set(retries);
            mac = macIn;
            setState(5, false);
        }

        mIsCloseManually = false;
        final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(mac);
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            BleLog.e(TAG, "device is not bonded");
            setState(4, true);
            return;
        }

        boolean isDeviceConnect = isDeviceConnected(bluetoothDevice);
        boolean isHfpConnect = isHfpConnect();
        // Device link up: connect SPP now if the headset profile is connected, otherwise report 5
        // and connect two seconds later. Link down: only an active request brings up the audio
        // profiles, and the headset callback then starts the SPP connect.
        if (isDeviceConnect) {
            if (isHfpConnect) {
                startConnectThread(bluetoothDevice);
            } else {
                setState(5, true);
                mainHandler.postDelayed(() -> startConnectThread(bluetoothDevice), 2000);
            }
            return;
        }

        if (isActive) {
            requestProfiles();
        } else {
            //设备未连接，且isActive为false
            setState(4, true);
            BleLog.w(TAG, "device is not connect and isActive is false");
        }
    }

    // 状态：4 已断开，5 连接中，6 出错，7 已连接，8 连接失败重试中
    public final void setState(int state, boolean needNotify) {
        synchronized (lock) {
            if (this.state != state) {
                this.state = state;
            }
            // The listener is notified even when the value did not change, and it runs on the
            // caller's thread while lock is held.
            if (needNotify && mBluetoothSppListener != null) {
                mBluetoothSppListener.onStateChange(mac, this.state);
            }
        }
    }

    public void disconnectSpp(String macIn) {
        BleLog.d(TAG, "disConnectSpp");
        // A request for a different address is ignored.
        if (!TextUtils.equals(mac, macIn)) {
            BleLog.e(TAG, "disConnectSpp The disconnected mac is inconsistent with the connected mac");
            return;
        }
        // Set before closing so the receiver thread, woken by the closed socket, does not schedule
        // a reconnect even if it checks state before state 4 is set below.
        mIsCloseManually = true;
        closeSocket();
        setState(4, true);
    }

    /**
     * Closes the socket and both streams, cancels every main-thread post (timeout, retries,
     * delayed connects), and sets retryCount to 10 so an in-flight ConnectRunnable failing because
     * of this close does not retry.
     */
    public final void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mBufferedInputStream != null) {
                mBufferedInputStream.close();
            }
            mainHandler.removeCallbacksAndMessages(null);
            retryCount.set(10);
        } catch (IOException e) {
            BleLog.e(TAG, "mBluetoothSocket, mOutputStream or mBufferedInputStream close failed, IOException");
        }
    }

    /**
     * Asks for A2DP and headset proxies; each result arrives later in profileListener.
     */
    public final void requestProfiles() {
        BleLog.d(TAG, "getA2dpAndHfpProfile");
        mIsHfpProfileProcessed = false;
        mIsA2dpProfileProcessed = false;
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
    }

    /**
     * When A2DP is already connected it returns without setting the flag, so another callback in
     * the same round checks again.
     */
    public final void processA2dpProfile(BluetoothDevice bluetoothDevice, BluetoothProfile proxy) {
        if (mIsA2dpProfileProcessed) {
            BleLog.d(TAG, "mIsA2dpProfileProcessed is true, not process");
            return;
        }
        if (BluetoothUtils.isA2dpConnected()) {
            BleLog.d(TAG, "a2dp is connected");
            return;
        }
        boolean result = connectA2dp(proxy, bluetoothDevice);
        mIsA2dpProfileProcessed = true;
        BleLog.d(TAG, "connectA2dp result : " + result);
    }

    public final void processHfpProfile(BluetoothDevice bluetoothDevice, BluetoothProfile proxy) {
        if (mIsHfpProfileProcessed) {
            BleLog.d(TAG, "mIsHfpProfileProcessed is true, not process");
            return;
        }
        boolean result;
        // An already connected headset profile counts as success without setting the flag; success
        // starts the SPP connect at once, while failure reports 5 and starts the SPP connect after
        // three seconds.
        if (BluetoothUtils.isHfpConnected()) {
            result = true;
        } else {
            result = connectHfp(proxy, bluetoothDevice);
            mIsHfpProfileProcessed = true;
        }
        BleLog.d(TAG, "connectHfp result : " + result);
        if (result) {
            startConnectThread(bluetoothDevice);
        } else {
            setState(5, true);
            // Clears the connect timeout and pending reconnects so this delayed start is the only
            // queued action.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(() -> startConnectThread(bluetoothDevice), 3000);
        }
    }

    /**
     * Calls BluetoothA2dp's connect method, found by reflection, on the given proxy; returns its
     * Boolean result, or false when the method is absent, not accessible, throws, or returns
     * something else.
     */
    public final boolean connectA2dp(BluetoothProfile mA2dpProfile, BluetoothDevice device) {
        if (mA2dpProfile == null) {
            BleLog.e(TAG, "mA2dpProfile is null");
        }
        try {
            Method method = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
            method.setAccessible(true);
            Object invoke = method.invoke(mA2dpProfile, device);
            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            BleLog.e(TAG, "connectA2dp error");
        }
        return false;
    }

    /**
     * The same reflective call on BluetoothHeadset; a null proxy returns false before trying.
     */
    public final boolean connectHfp(BluetoothProfile mHeadsetProfile, BluetoothDevice device) {
        if (mHeadsetProfile == null) {
            BleLog.e(TAG, "connectHfp mHeadsetProfile is null");
            return false;
        }
        try {
            Method method = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
            method.setAccessible(true);
            Object invoke = method.invoke(mHeadsetProfile, device);
            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            BleLog.e(TAG, "connectHfp error");
        }
        return false;
    }

    public final void resetBuffer() {
        packetData = null;
        mReceivedLen = 0;
    }

    /**
     * Creating ConnectRunnable here runs its constructor on this thread, reporting 5 and creating
     * the socket before the executor runs the blocking connect.
     */
    public final void startConnectThread(BluetoothDevice bluetoothDevice) {
        BleLog.d(TAG, "realConnectSpp");
        if (bluetoothDevice == null) {
            BleLog.d(TAG, "bluetoothDevice is null");
            setState(4, true);
            return;
        }
        ThreadManager.getInstance().getExecutor().execute(new ConnectRunnable(bluetoothDevice));
    }

    /**
     * Reads the adapter-wide headset profile state, not that of a particular device; false when
     * the device has no adapter.
     */
    public static boolean isHfpConnect() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            BleLog.e(TAG, "isHfpConnect defaultAdapter==null");
            return false;
        }
        int hfpState = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        BleLog.d(TAG, "isHfpConnect hfpState = " + hfpState);
        return hfpState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Writes only when macIn matches the current device and a receiver exists; writeDate's result
     * is discarded, so failures show only in the log.
     */
    public void writeData(String macIn, byte[] dataResult) {
        if (TextUtils.equals(mac, macIn) && receiveRunnable != null) {
            receiveRunnable.writeDate(dataResult);
        }
    }

    /**
     * Runs on the main thread 60 seconds after a connect starts; closing the socket makes the
     * blocked connect throw, and since closeSocket set retryCount to 10 that failure does not
     * retry.
     */
    private void onConnectTimeout() {
        BleLog.d(TAG, "mConnectTimeOutRunnable run ");
        if (isSppConnecting()) {
            BleLog.d(TAG, "mConnectTimeOutRunnable run isSppConnecting");
            closeSocket();
            setState(6, true);
        }
    }

    /**
     * Reads state under lock so the answer matches decisions made inside synchronized blocks.
     */
    public final boolean isSppConnecting() {
        synchronized (lock) {
            return state == 5;
        }
    }

    public final boolean isSppConnected() {
        synchronized (lock) {
            return state == 7;
        }
    }

    /**
     * 通过反射调用BluetoothDevice类的隐藏方法isConnected来判断连接状态
     *
     * @param bluetoothDevice 蓝牙设备
     * @return 是否已连接
     */
    public final boolean isDeviceConnected(BluetoothDevice bluetoothDevice) {
        // Returns false when the non-public method is missing, not accessible, throws, or returns
        // a non-Boolean.
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            method.setAccessible(true);
            Object invoke = method.invoke(bluetoothDevice);
            BleLog.d(TAG, "isDeviceConnect invoke = " + invoke + " mac = " + BluetoothUtils.maskMac(mac));
            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            BleLog.e(TAG, "init Exception");
        }
        return false;
    }

    /**
     * Each call starts a new looper thread and replaces mHandler; the previous thread is not
     * stopped here.
     */
    public final void startHandlerThread() {
        mHandlerThread = new HandlerThread("thread_big_data");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    // 本应用进程在前台或可见时返回 true
    public final boolean isBackground(){
        // Only the first entry of getRunningAppProcesses is examined; false when context is null,
        // the list is null or empty, or that entry belongs to another process.
        if (context == null) {
            BleLog.e(TAG, "isBackground context==null");
            return false;
        }
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService instanceof ActivityManager) {
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) systemService).getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                String processName = processes.get(0).processName;
                int importance = processes.get(0).importance;
                BleLog.d(TAG, "isBackground processName =" + processName + " importance = " + importance);
                if (processName.equals(context.getPackageName())) {
                    return importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        return false;
    }

    /**
     * 打印数据包的长度、serviceId 和 commandId
     */
    public final void logPacket(String tag, byte[] data) {
        // Frame layout read here: bytes 1-2 are a big-endian length, byte 4 the serviceId, byte 5
        // the commandId; arrays shorter than six bytes only log a warning.
        int length = 0;
        byte serviceId = 0x7F;
        byte command = (byte) 0xFF;
        if (data != null && data.length >= 6) {
            length = parseLength(data[1], data[2]);
            serviceId = data[4];
            command = data[5];
        } else {
            BleLog.w(TAG, "Data is not standardized");
            return;
        }
        if (serviceId == 10 && command == 13) {
            // 不记录大数据的log
            return;
        }
        StringBuilder builder = new StringBuilder().append(tag)
                .append(" mac = ").append(BluetoothUtils.maskMac(mac))
                .append("length=").append(length)
                .append(" serviceId=").append(serviceId)
                .append(" commandId=").append(command);
        // For received frames the log also shows whether the bulk-data HandlerThread is alive,
        // since some frames are delivered through it.
        if (TextUtils.equals(tag, "receiveData")) {
            if (mHandlerThread == null) {
                builder.append(" mHandlerThread==null ");
            } else if (mBluetoothSppListener == null) {
                builder.append("mBluetoothSppListener==null ");
            } else {
                builder.append(" mHandlerThread.isAlive :")
                        .append(mHandlerThread.isAlive())
                        .append(" isInterrupted = ").append(mHandlerThread.isInterrupted());
            }
        }
        BleLog.d(TAG, builder.toString());
    }

    /**
     * Frames with serviceId 10/command 13 or serviceId 1/command 0x27 are posted to the single
     * HandlerThread, so they arrive in order; all others go to the shared executor. Arrays shorter
     * than six bytes are dropped.
     */
    public final void onReceiveDataToListener(byte[] data) {
        if (mBluetoothSppListener == null) {
            BleLog.e(TAG, "onReceiveDataToListener mBluetoothSppListener == null");
            return;
        }

        byte serviceId;
        byte command;
        if (data != null && data.length >= 6) {
            serviceId = data[4];
            command = data[5];
        } else {
            BleLog.w(TAG, "onReceiveDataToListener Data is not standardized");
            return;
        }
        if ((serviceId == 10 && command == 13)
                || (serviceId == 1 && command == 0x27)) {
            // Recreates the looper when it is missing before posting.
            if (mHandler == null || mHandlerThread == null) {
                startHandlerThread();
            }
            mHandler.post(() -> mBluetoothSppListener.onReceiveData(mac, data));
        } else {
            ThreadManager.getInstance().getExecutor().execute(() -> mBluetoothSppListener.onReceiveData(mac, data));
        }
    }

    /**
     * Joins two bytes big-endian without sign extension: 0x01 and 0x2C give 256 + 44 = 300, and
     * 0x80, 0x00 gives 32768 rather than a negative value.
     */
    public static int parseLength(byte HL, byte LL) {
        int HLInt = (HL & 0xFF) << 8;
        int LLInt = LL & 0xFF;
        return HLInt | LLInt;
    }

    /**
     * 按 0x5A 帧头拆包，不完整的包先缓存到 packetData，收齐后再分发
     */
    public final void unpackData(@NonNull byte[] bytes) {
        BleLog.d(TAG, "unpackData bytes.length=" + bytes.length);
        int offset = 0;
        int length;
        // Continuation branch: copy only what the partial frame still needs. For an 8-byte frame
        // with 6 bytes held, a 4-byte chunk copies min(4, 8 - 6) = 2 and leaves unhandleLen = 4 -
        // 2 = 2; a short chunk gives unhandleLen of zero or less.
        if (packetData != null) {
            BleLog.d(TAG, "receiveData, parcelData");
            int len = Math.min(bytes.length, packetData.length - mReceivedLen);
            System.arraycopy(bytes, offset, packetData, mReceivedLen, len);
            int unhandleLen = bytes.length - (packetData.length - mReceivedLen);
            mReceivedLen += len;
            length = parseLength(packetData[1], packetData[2]);
            // A frame totals length + 5 bytes; once it is full the listener gets a copy and the
            // buffer is cleared, so any leftover bytes start a fresh frame scan.
            if (mReceivedLen == length + 5) {
                logPacket("receiveData", packetData);
                byte[] finalData = new byte[packetData.length];
                System.arraycopy(packetData, 0, finalData, 0, packetData.length);
                onReceiveDataToListener(finalData);
                packetData = null;
                mReceivedLen = 0;
            }
            // Bytes after the completed frame are parsed again from their start as new input.
            if (unhandleLen > 0) {
                BleLog.d(TAG, "receiveData, parcelData, unpackData");
                byte[] unhandledData = new byte[unhandleLen];
                System.arraycopy(bytes, bytes.length - unhandleLen, unhandledData, 0, unhandleLen);
                unpackData(unhandledData);
            }
        } else {
            // Fresh-scan branch: loops while the byte at offset is the 0x5A header and at least
            // three bytes remain; a non-0x5A byte or a tail of two bytes or fewer ends the scan,
            // and those bytes are not kept.
            while (packetData == null && bytes.length > offset + 2 && bytes[offset] == (byte) 0x5A) {
                int highLength = bytes[offset + 1];
                int lowLength = bytes[offset + 2];
                length = parseLength((byte) (highLength), (byte) (lowLength));
                // Whole frame present: for example 5A 00 03 plus five more bytes (8 in all) gives
                // length 3, dispatches bytes 0-7, and moves offset to 8, which ends the loop.
                if (bytes.length - offset >= length + 5) {
                    byte[] finalData = new byte[length + 5];
                    System.arraycopy(bytes, offset, finalData, 0, length + 5);
                    logPacket("receiveData", finalData);
                    onReceiveDataToListener(finalData);
                    offset = offset + length + 5;
                } else {
                    BleLog.d(TAG, "receiveData, The data length exceeds the limit and needs to be packaged");
                    packetData = new byte[length + 5];
                    System.arraycopy(bytes, offset, packetData, 0, bytes.length - offset);
                    mReceivedLen = mReceivedLen + (bytes.length - offset);
                }
            }
        }
    }
}
