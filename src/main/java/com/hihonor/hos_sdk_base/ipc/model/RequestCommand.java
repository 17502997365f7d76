/*
 * Carries one remote command (code, params string, zip flag and the caller's result-callback
 * binder) across the service boundary. executeCommand sends it to the remote service on the shared
 * HosBaseThreadPoolExecutor, and onRemoteResult later pushes the answer back through the callback
 * binder, compressing large data first. Each failure path reports to
 * HosServiceConnection.onRemoteError with this command and its own code.
 */
package com.hihonor.hos_sdk_base.ipc.model;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.hos_sdk_base.ipc.threadpool.HosBaseThreadPoolExecutor;
import com.hihonor.hosmananger.aidl.ISDKServiceInterface;
import com.hihonor.hosmananger.aidl.RemoteCallResultCallBack;

import java.util.concurrent.ExecutorService;

import com.hihonor.hos_sdk_base.ipc.manager.HosServiceConnection;
import com.hihonor.hos.utils.ZipUtil;

public class RequestCommand {
    private static final String TAG = "RequestCommand";

    private String cmdCode;
    private String params;
    private IBinder remoteResultCallback;
    private boolean isZip;
    private final ExecutorService executorService = HosBaseThreadPoolExecutor.getInstance();

    public RequestCommand(String cmdCode,
                          String params,
                          IBinder remoteResultCallback,
                          boolean isZip) {
        this.cmdCode = cmdCode;
        this.params = params;
        this.remoteResultCallback = remoteResultCallback;
        this.isZip = isZip;
    }

    public String getCmdCode() {
        return this.cmdCode;
    }

    public String getParams() {
        return this.params;
    }

    /**
     * Builds a proxy from the stored binder with Stub.asInterface, or returns null when no binder
     * was given; onRemoteResult drops the result on that null.
     */
    public RemoteCallResultCallBack getRemoteResultCallback() {
        if (null == remoteResultCallback) {
            Log.i(TAG, "remoteResultCallback == null return!");
            return null;
        }
        return RemoteCallResultCallBack.Stub.asInterface(remoteResultCallback);
    }

    public boolean isZip() {
        return this.isZip;
    }

    public void setCmdCode(String cmdCode) {
        this.cmdCode = cmdCode;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setZip(boolean zip) {
        isZip = zip;
    }

    /**
     * 在线程池中执行远程调用
     */
    public void executeCommand(final ISDKServiceInterface iServiceInterface) {
        // Runs on a pool thread; any Throwable from callRemote, including RemoteException, is
        // reported with code 1015. The raw binder is passed here, not the wrapped proxy.
        Runnable runnable = () -> {
            try {
                iServiceInterface.callRemote(getCmdCode(),
                        getParams(), isZip(),
                        remoteResultCallback, 90018300);
            } catch (Throwable e) {
                Log.e(TAG, "callRemote exception" + e);
                HosServiceConnection.onRemoteError(1015, this);
            }
        };

        // A failure to submit the task, such as the executor rejecting it, is reported with code
        // 1016 instead.
        try {
            executorService.execute(runnable);

        } catch (Throwable e) {
            Log.e(TAG, "execute exception" + e);
            HosServiceConnection.onRemoteError(1016, this);
        }
    }

    /**
     * 此处处理远端返回结果
     */
    public void onRemoteResult(String cmdCode, CallResult callResult) {
        RemoteCallResultCallBack remoteCallback = getRemoteResultCallback();
        if (remoteCallback == null) {
            Log.i(TAG, "onRemoteResult callback is null");
            return;
        }
        // Data whose measured size exceeds 800 is compressed; the zip flag is set even when
        // compression throws, leaving the data uncompressed.
        if (HosServiceConnection.getTransactionSize(callResult.getData()) > 800) {
            try {
                callResult.setData(ZipUtil.INSTANCE.compress(callResult.getData()));
            } catch (Exception e) {
                Log.e(TAG, "onRemoteResult, error!");
            }
            callResult.setZip(true);
        }
        // Size is measured again after compression: at 1000 or more the result is not sent, and
        // the error plus the too-large notice are raised instead.
        int transactionSize = HosServiceConnection.getTransactionSize(callResult.getData());
        if (transactionSize >= 1000) {
            HosServiceConnection.onRemoteError(1004, this);
            HosServiceConnection.instance.onTransactionTooLarge(cmdCode, transactionSize);
        } else {
            try {
                // A code of 0 is sent as 200 and every other code unchanged, so 0 becomes 200
                // while 404 stays 404.
                remoteCallback.onRemoteCallResult(cmdCode,
                        (callResult.getCode() == 0) ? 200 : callResult.getCode(),
                        callResult.getData(), callResult.getMsg(), callResult.getZip(), callResult.getBundle());
            } catch (RemoteException e) {
                Log.e(TAG, "onRemoteResult, error!");
            }
        }
    }
}
