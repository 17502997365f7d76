package com.hihonor.hos_sdk_base.ipc.base;

import android.os.Bundle;
import android.util.Log;

import com.hihonor.hos_sdk_base.ipc.model.CallResult;
import com.hihonor.hosmananger.aidl.RemoteCallResultCallBack;

import java.io.IOException;

import com.hihonor.hos.utils.ZipUtil;

/**
 * desc : 后台服务端响应回调接口
 */
public abstract class RemoteCallResultService extends RemoteCallResultCallBack.Stub {

    private static final String TAG = "RemoteCallResultService->";
    private boolean onInterceptor = false;

    public abstract void callResult(String requestId, CallResult callResult);

    @Override
    public void onRemoteCallResult(String requestId, int code, String data, String msg, boolean isZip, Bundle bundle) {
        Log.i(TAG, "onInterceptor" + onInterceptor);
        // Only the first result is delivered. The flag is never reset, so any later call on this
        // instance returns without reaching callResult.
        if (onInterceptor) {
            return;
        }
        onInterceptor = true;
        // If unzip throws, data is cleared so the compressed text is not delivered as content, and
        // callResult still runs with the original isZip flag.
        try {
            if (isZip) {
                data = ZipUtil.INSTANCE.uncompress(data);
            }
        } catch (IOException e) {
            Log.e(TAG, "onRemoteCallResult, error! " + e.getMessage());
            data = null;
        }
        callResult(requestId, new CallResult(code, data, msg, isZip, bundle));
    }
}
