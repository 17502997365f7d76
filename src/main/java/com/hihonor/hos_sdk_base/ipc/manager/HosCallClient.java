/*
 * Process-wide entry point of the IPC layer: it stores the application context in ContextHolder,
 * sets up the InstanceHolder singleton, creates one HosCall per request and unbinds through
 * HosServiceConnection's shared instance.
 */
package com.hihonor.hos_sdk_base.ipc.manager;

import android.content.Context;

import com.hihonor.hos_sdk_base.ipc.model.HosRequest;

import com.hihonor.hos_sdk_base.ipc.base.ContextHolder;

import unnamed.InstanceHolder;

public class HosCallClient {

    private static volatile HosCallClient mInstance = null;

    private HosCallClient() {
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads before the unlocked null check lets them skip the lock.
     */
    public static HosCallClient getInstance() {
        if (mInstance == null) {
            synchronized (HosCallClient.class) {
                if (mInstance == null) {
                    mInstance = new HosCallClient();
                }
            }
        }
        return mInstance;
    }

    public void initHosBase(Context context) {
        // Keeps the app-wide context rather than the one passed in, so the holder does not retain
        // a short-lived Activity.
        ContextHolder.getInstance().appContext = context.getApplicationContext();
    }

    /**
     * 初始化SSL管理类实例
     */
    public void initSSL(Boolean enable) {
        if (InstanceHolder.singleton == null) {
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.singleton == null) {
                    InstanceHolder.singleton = new InstanceHolder();
                }
            }
        }
        // 参数当前未被使用，拆箱保留对null的检查
        enable.booleanValue();
    }

    public HosCall newCall(HosRequest request) {
        return new HosCall(request);
    }

    /**
     * 解绑服务
     */
    public void unBindService() {
        HosServiceConnection.instance.unbindService();
    }
}
