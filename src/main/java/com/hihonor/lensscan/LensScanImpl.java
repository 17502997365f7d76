/*
 * Sends camera frames to a separately installed scanning service over a bound-service connection
 * and Messenger IPC, and delivers the decoded results back. initScanEngine stores the context,
 * package name, barcode formats and callbacks, then binds; onServiceConnected keeps the binder and
 * reports success. Each doDetect overload validates its input and turns it into bytes.
 * doDetectStart writes the bytes into a MemoryFile, and sendMessage passes a duplicated descriptor
 * plus the image parameters as message 106. A reply with what 107 carries a JSON list that
 * mHandler parses on the main thread. mIsStart lets one detection run at a time; frames passed in
 * while it is set are dropped.
 */
package com.hihonor.lensscan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.lensscan.api.InitResultCallBack;
import com.hihonor.lensscan.api.LensScanApi;
import com.hihonor.lensscan.api.ScanResultHandler;
import com.hihonor.lensscan.bean.ImageParams;
import com.hihonor.lensscan.bean.ScanResult;
import com.hihonor.lensscan.utils.BitmapUtils;
import com.hihonor.lensscan.utils.LensCommon;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 引擎库实现类
 * <p>
 * （1）调用initScanEngine初始化
 * （2）调用doDetect识别
 * （3）调用closeScanEngine关闭
 */
public class LensScanImpl implements LensScanApi {
     //多线程下针对doDetectLock线程同步加锁，写memoryFile
    private final Object doDetectLock = new Object();
    //服务端连接的messenger
    private Messenger mServerMessenger;

    private Context mContext;

    private String mPackageName;

    /**
     * Told true when the service connects, false when it disconnects or binding throws
     * SecurityException.
     */
    private InitResultCallBack resultCallBack;

    /**
     * Receives the parsed result list, or null for every failure, empty reply or disconnection.
     */
    private ScanResultHandler mScanResultHandler;

    private ArrayList<String> mBarcodeFormat;

    /**
     * Set only in onServiceConnected; sendMessage refuses to send while it is still null.
     */
    private IBinder mServiceBinder;

    /**
     * Gates unbindService in closeScanEngine so an unbind is only attempted after bindService
     * returned true.
     */
    private boolean isBindSuccess;

    /**
     * Holds the current frame's shared memory; it is replaced on each detection and closed once
     * the send attempt ends.
     */
    private MemoryFile mMemoryFile;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile LensScanImpl instance;

    //标志位
    private final AtomicBoolean mIsStart = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so server replies, JSON parsing and mScanResultHandler calls all
     * run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // 107 is the server's result reply; any other what value is ignored and leaves
            // mIsStart unchanged.
            if (what == 107) {
                //获取识别结果
                Bundle bundle = msg.getData();
                String content = bundle.getString("DATA_SERVER");
                if (TextUtils.isEmpty(content)) {
                    LensCommon.logI("MESSAGE_FROM_SERVER content isEmpty");
                    setResultNull();
                } else {
                    LensCommon.logD("server message content = " + content);
                    // The anonymous TypeToken keeps the generic element type so Gson builds
                    // ScanResult objects rather than maps.
                    Type type = new TypeToken<ArrayList<ScanResult>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<ScanResult> scanResults = gson.fromJson(content, type);
                    // A reply of "[]" or "null" is reported exactly like missing content, as a
                    // null result.
                    if (scanResults == null || scanResults.isEmpty()) {
                        setResultNull();
                    } else {
                        if (mScanResultHandler != null) {
                            mScanResultHandler.handle(scanResults);
                        } else {
                            LensCommon.logI("MESSAGE_FROM_SERVER mScanResultHandler = null");
                        }
                        // The flag is cleared only after handle returns, so a doDetect call made
                        // inside handle is still ignored.
                        mIsStart.set(false);
                    }

                }
            }
        }
    };
    //客户端连接的messenger
    private final Messenger mClientMessenger = new Messenger(mHandler);

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mServiceBinder = iBinder;
            // Clears the busy flag so the first frame on a fresh connection is accepted.
            mIsStart.set(false);
            LensCommon.logI(MessageFormat.format("service connected ComponentName = {0} ," +
                    "service = {1}", componentName, iBinder));
            if (resultCallBack != null) {
                resultCallBack.initResultCall(true);
            } else {
                LensCommon.logI("service connected resultCallBack = null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LensCommon.logI("onServiceDisconnected ComponentName= "
                    + componentName);
            // sendMessage rebuilds the messenger from mServiceBinder on the next send.
            mServerMessenger = null;
            if (resultCallBack != null) {
                resultCallBack.initResultCall(false);
            }
            // Ends any detection in flight with a null result and frees the busy flag.
            setResultNull();
        }
    };

    private LensScanImpl() {

    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the client package and barcode formats travel
     * as intent extras. A false return from bindService is only logged, and resultCallBack is
     * notified here only for SecurityException.
     */
    private void bindService() {
        final ComponentName componentName = new ComponentName("com.hihonor.lens",
                "com.hihonor.lens.service.LensService");

        try {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            LensCommon.logI("mPackageName = " + mPackageName);
            intent.putExtra("PACKAGE_CLIENT", mPackageName);
            intent.putStringArrayListExtra("DATA_CLIENT_BARCODE_FORMAT", mBarcodeFormat);
            isBindSuccess = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            LensCommon.logI("isBindSuccess = " + isBindSuccess);
        } catch (SecurityException e) {
            if (resultCallBack != null) {
                resultCallBack.initResultCall(false);
            }
            LensCommon.logE("securityException = " + e.getMessage());
        }
    }

    /**
     * Empty input ends the detection with a null result. Otherwise the MemoryFile is sized to the
     * frame, so a 640x480 NV21 frame of 460800 bytes needs 460800 bytes of shared memory.
     */
    private void doDetectStart(byte[] imageFrame, ImageParams imageParams) {
        if (imageFrame == null || imageFrame.length <= 0) {
            LensCommon.logI("imageFrame == null || imageFrame.length <= 0");
            setResultNull();
            return;
        }
        ParcelFileDescriptor pfd = null;
        try {
            mMemoryFile = new MemoryFile(mPackageName, imageFrame.length);
            mMemoryFile.writeBytes(imageFrame, 0, 0, imageFrame.length);
            // getFileDescriptor is not public on MemoryFile, so it is looked up and invoked
            // reflectively.
            Method method = mMemoryFile.getClass().getDeclaredMethod("getFileDescriptor");
            FileDescriptor fd = (FileDescriptor) method.invoke(mMemoryFile);
            // The duplicate is a separate descriptor that can travel in a Bundle, so closing the
            // MemoryFile later does not close the one sent.
            pfd = ParcelFileDescriptor.dup(fd);
        } catch (NoSuchMethodException | IOException | IllegalAccessException
                | InvocationTargetException e) {
            // Any failure ends the detection with a null result and releases the shared memory
            // before returning.
            LensCommon.logE("write memoryFile exception=" + e.getMessage());
            setResultNull();
            if (mMemoryFile != null) {
                mMemoryFile.close();
            }
            return;
        }
        if (pfd != null) {
            sendMessage(pfd, imageParams);
        } else {
            LensCommon.logI("ParcelFileDescriptor = null");
            setResultNull();
            if (mMemoryFile != null) {
                mMemoryFile.close();
            }
        }

    }

    /**
     * 获取单例
     *
     * @return LensScanImpl
     */
    public static LensScanImpl getInstance() {
        // Double-checked locking: the unsynchronised check skips the lock once an instance exists.
        if (instance == null) {
            synchronized (LensScanApi.class) {
                if (instance == null) {
                    instance = new LensScanImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Runs under doDetectLock so concurrent callers cannot interleave messenger creation, sending
     * and closing of mMemoryFile.
     */
    private void sendMessage(ParcelFileDescriptor pfd, ImageParams imageParams) {
        synchronized (doDetectLock) {
            // A null binder means the service has not connected yet, so the frame is reported as a
            // null result.
            if (mServiceBinder == null) {
                LensCommon.logI("mServiceBinder = null");
                setResultNull();
                return;
            }
            if (mServerMessenger == null) {
                mServerMessenger = new Messenger(mServiceBinder);
            }
            Gson gson = new Gson();
            // The parameters go over as JSON; width and height are also added as plain ints below.
            String imageStr = gson.toJson(imageParams);
            //传递图像
            Bundle bundle = new Bundle();
            bundle.putParcelable("client_pfd", pfd);
            bundle.putString("DATA_CLIENT", imageStr);
            bundle.putString("PACKAGE_CLIENT", mPackageName);
            bundle.putStringArrayList("DATA_CLIENT_BARCODE_FORMAT", mBarcodeFormat);
            //增加传递宽高
            bundle.putInt("client_yuv_width", imageParams.getWidth());
            bundle.putInt("client_yuv_height", imageParams.getHeight());
            // 106 is the request code; replyTo routes the server's 107 reply into mHandler.
            Message message = Message.obtain(null, 106);
            message.setData(bundle);
            message.replyTo = mClientMessenger;
            try {
                if (mServerMessenger != null) {
                    LensCommon.logI("mServerMessenger != null,send message");
                    mServerMessenger.send(message);
                } else if (mServiceBinder != null) {
                    LensCommon.logI("mServerMessenger == null,new Messenger");
                    mServerMessenger = new Messenger(mServiceBinder);
                    mServerMessenger.send(message);
                }
            } catch (RemoteException | IllegalStateException e) {
                LensCommon.logE("sendMessageException = " + e.toString());
                setResultNull();
            } finally {
                // Closed whether or not the send succeeded; the receiver uses the duplicated
                // descriptor placed in the bundle.
                if (mMemoryFile != null) {
                    mMemoryFile.close();
                }
            }
        }
    }

    /**
     * Shared failure path: the flag is cleared before handle(null) runs, so the handler may start
     * the next detection at once.
     */
    private void setResultNull() {
        mIsStart.set(false);
        if (mScanResultHandler != null) {
            mScanResultHandler.handle(null);
        }
    }

    @Override
    public void closeScanEngine() {
        LensCommon.logI("closeScanEngine");
        if (mContext != null && isBindSuccess) {
            mContext.unbindService(mConnection);
        }
        if (mScanResultHandler != null) {
            mScanResultHandler = null;
        }
        // Drops replies already queued, so no result reaches a handler after closing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The next getInstance builds a new object, which needs initScanEngine again before
        // detecting.
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * Must run before any doDetect; binding completes later and success arrives through
     * resultCallBack.
     */
    @Override
    public void initScanEngine(Context context, String packageName,
                               ArrayList<String> barcodeFormat,
                               InitResultCallBack resultCallBack, ScanResultHandler handler) {
        mContext = context;
        mPackageName = packageName;
        mBarcodeFormat = barcodeFormat;
        this.resultCallBack = resultCallBack;
        mScanResultHandler = handler;
        bindService();
    }

    /**
     * The flag is set before validation, so every rejection must go through setResultNull. For
     * example, a width of 0 gives handle(null) and mIsStart false.
     */
    @Override
    public void doDetect(byte[] imageFrame, ImageParams imageParams) {
        if (!mIsStart.get()) {
            mIsStart.set(true);
            if (imageFrame == null) {
                LensCommon.logI("imageFrame == null ");
                setResultNull();
                return;
            }
            if (imageParams == null || imageParams.getWidth() <= 0
                    || imageParams.getHeight() <= 0) {
                LensCommon.logI("imageParams == null || imageParams.getWidth() <= 0 "
                        + "|| imageParams.getHeight() <= 0 ");
                setResultNull();
                return;
            }
            doDetectStart(imageFrame, imageParams);
        }
    }

    @Override
    public void doDetect(Image image, ImageParams imageParams) {
        if (!mIsStart.get()) {
            mIsStart.set(true);
            if (image == null || image.getHeight() <= 0 || image.getWidth() <= 0) {
                LensCommon.logI("image == null || image.getHeight() <= 0" +
                        " || image.getWidth() <= 0");
                setResultNull();
                return;
            }
            if (imageParams == null || imageParams.getWidth() <= 0
                    || imageParams.getHeight() <= 0) {
                LensCommon.logI("imageParams == null || imageParams.getWidth() <= 0" +
                        " || imageParams.getHeight() <= 0");
                setResultNull();
                return;
            }

            // The Image is copied to a byte array before the shared-memory path.
            byte[] imageFrame = BitmapUtils.getDataFromImage(image, true).getData();

            doDetectStart(imageFrame, imageParams);
        }
    }

    /**
     * Unlike the other overloads, imageParams is only checked for null here, not for positive
     * width and height.
     */
    @Override
    public void doDetect(Bitmap bitmap, ImageParams imageParams) {
        if (!mIsStart.get()) {
            mIsStart.set(true);
            if (bitmap == null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0) {
                LensCommon.logI("bitmap == null || bitmap.getHeight() <= 0" +
                        " || bitmap.getWidth() <= 0");
                setResultNull();
                return;
            }
            if (imageParams == null) {
                LensCommon.logI("imageParams == null");
                setResultNull();
                return;
            }

            // Bitmap 压缩为 JPEG 字节后再识别
            Observable.just(new byte[0])
                    .map((byte[] value) -> {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 gives the largest JPEG, and its size becomes the MemoryFile
                        // size.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        return baos.toByteArray();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((byte[] value) -> {
                        if (value != null) {
                            doDetectStart(value, imageParams);
                        } else {
                            LensCommon.logI("Bitmap转换成byte[] value = null");
                            setResultNull();
                        }
                    });
        }
    }


}
