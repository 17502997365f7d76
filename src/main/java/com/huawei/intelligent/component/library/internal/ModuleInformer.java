/*
 * Keeps one process-wide registry that maps integer inform ids to lists of ModuleInformCallback.
 * registerInformCallback creates the list for an id on first use and skips callbacks already in
 * it. removeInformCallback drops a callback from its list. The class never invokes a callback
 * itself; getCallbackByInformId returns the stored list for whoever sends the notice.
 */
package com.huawei.intelligent.component.library.internal;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 内部模块间通知发布类（单例）
 */
@Keep
public class ModuleInformer {

    public static final String TAG = "ModuleInformer";

    /**
     * volatile makes sure a thread reading a non-null value outside the lock sees a fully built
     * object.
     */
    public static volatile ModuleInformer sInstance;

    /**
     * Each value is a Collections.synchronizedList, so single add, remove and contains calls on it
     * are thread-safe.
     */
    public Hashtable<Integer, List<ModuleInformCallback>> mRegisteredCallbacks = new Hashtable<>();

    /**
     * 获取单例
     *
     * @return ModuleInformer 实例
     */
    public static ModuleInformer getInstance() {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both passed the outer one from each building an
        // instance.
        if (sInstance == null) {
            synchronized (ModuleInformer.class) {
                if (sInstance == null) {
                    sInstance = new ModuleInformer();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册通知回调
     *
     * @param moduleInformId 通知Id
     * @param callback       通知回调实例
     */
    public void registerInformCallback(int moduleInformId, ModuleInformCallback callback) {
        if (callback == null) {
            LogUtil.i(TAG, "Registered callback is null.");
            return;
        }

        List<ModuleInformCallback> list;
        // Holding the map's lock makes the containsKey-then-put pair atomic, so two first
        // registrations for one id cannot each install their own list.
        synchronized (mRegisteredCallbacks) {
            if (!mRegisteredCallbacks.containsKey(moduleInformId)) {
                list = Collections.synchronizedList(new ArrayList<>());
                mRegisteredCallbacks.put(moduleInformId, list);
            } else {
                list = mRegisteredCallbacks.get(moduleInformId);
            }
        }

        // contains compares by equals, so registering the same callback twice under one id stores
        // it once.
        if (list.contains(callback)) {
            LogUtil.i(TAG, "Registered callback is exist.");
            return;
        }
        list.add(callback);
    }

    /**
     * 删除回调
     *
     * @param moduleInformId 通知Id
     * @param callback       需要删除的回调实例
     */
    public void removeInformCallback(int moduleInformId, ModuleInformCallback callback) {
        if (callback == null) {
            LogUtil.i(TAG, "Registered callback is null.");
            return;
        }

        if (!mRegisteredCallbacks.containsKey(moduleInformId)) {
            LogUtil.i(TAG, "No informId callback registered yet.");
            return;
        }

        List<ModuleInformCallback> callbackList = mRegisteredCallbacks.get(moduleInformId);
        if (!callbackList.contains(callback)) {
            LogUtil.i(TAG, "This callback can't found.");
            return;
        }

        // The list stays in the map even when it becomes empty.
        callbackList.remove(callback);
    }

    /**
     * 获取对应ID通知响应列表
     *
     * @param moduleInformId moduleInformId
     * @return 该通知ID已注册的通知响应列表
     */
    public List<ModuleInformCallback> getCallbackByInformId(int moduleInformId) {
        // Returns null for an id that was never registered; otherwise returns the stored list
        // itself, so later register and remove calls change what the caller holds.
        return mRegisteredCallbacks.get(moduleInformId);
    }
}
