/*
 * Routes integer message ids to sets of Android Handlers. register files a Handler under an id in
 * mCallbackMap, creating a CallbackGroup on first use. notifyMessage looks up the group for an id
 * and sends each of its Handlers a separate Message. Every read and write of the map happens under
 * lock; the batch methods take their own locks and then take lock again for each id. A group stays
 * in the map after its last handler is removed.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.manager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.MessageNotifier;

import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public final class ChangeManager extends MessageNotifier {
    public final Object lock = new Object();

    public final Object lockTwo = new Object();

    public final Object lockThree = new Object();

    public final Object lockFour = new Object();

    public final Object lockFive = new Object();

    public final Object lockSeven = new Object();

    /**
     * Keyed by Message.what and guarded by lock, because SparseArray is not thread-safe.
     */
    public final SparseArray<CallbackGroup> mCallbackMap = new SparseArray<>();

    public ChangeManager() {
    }

    /**
     * 注销监听事件
     */
    public boolean unregister(int msgId, Handler handler) {
        // Returns false when no group exists for the id or when the handler is not in it.
        synchronized (lock) {
            CallbackGroup callbackGroup = mCallbackMap.get(msgId);
            if (callbackGroup != null) {
                return callbackGroup.removeHandler(handler);
            }
            return false;
        }
    }

    /**
     * 批量注销
     */
    public void unregister(int[] msgIds, Handler handler) {
        // This lock only serialises batch unregisters with one another. Each id is removed under
        // lock separately, so a notify can run between two ids of one batch.
        synchronized (lockSeven) {
            if (msgIds == null) {
                return;
            }
            for (int errorId : msgIds) {
                unregister(errorId, handler);
            }
        }
    }

    /**
     * 批量注册
     */
    public void register(int[] msgIds, Handler handler) {
        synchronized (lockFive) {
            if (msgIds == null) {
                return;
            }
            for (int errorId : msgIds) {
                // The result of each single registration is discarded, so a handler already
                // registered for an id is skipped silently.
                register(errorId, handler);
            }
        }
    }

    /**
     * 注册监听事件
     */
    public boolean register(int msgId, Handler handler) {
        synchronized (lock) {
            CallbackGroup callbackGroup = mCallbackMap.get(msgId);
            if (callbackGroup == null) {
                callbackGroup = new CallbackGroup();
                mCallbackMap.put(msgId, callbackGroup);
            }
            return callbackGroup.addHandler(handler);
        }
    }

    @Override
    public void notifyMessage(Message msg) {
        synchronized (lock) {
            if (msg == null) {
                return;
            }
            // Dispatch is keyed on msg.what; the passed Message is only copied, and is never sent
            // or recycled here.
            CallbackGroup callbackGroup = mCallbackMap.get(msg.what);
            if (callbackGroup == null) {
                return;
            }
            callbackGroup.notifyMessage(msg);
        }
    }

    @Override
    public void notifyMessage(int msg) {
        synchronized (lock) {
            CallbackGroup callbackGroup = mCallbackMap.get(msg);
            if (callbackGroup == null) {
                return;
            }
            callbackGroup.notifyMessage(msg);
        }
    }

    public static ChangeManager getInstance() {
        return ChangeManager.ChangeManagerHolder.getInstance();
    }

    public static class ChangeManagerHolder {
        public static ChangeManager sInstance = new ChangeManager();

        public static ChangeManager getInstance() {
            return sInstance;
        }
    }

    public static class CallbackGroup extends MessageNotifier {
        /**
         * Copy-on-write, so a notify loop iterates a snapshot; a handler added or removed during a
         * send loop does not change that loop.
         */
        public final CopyOnWriteArrayList<Handler> mHandlers = new CopyOnWriteArrayList<>();

        public CallbackGroup() {
        }

        public boolean addHandler(Handler handler) {
            // The contains check keeps each handler at most once per group. For example,
            // registering the same handler twice for id 5 returns true and then false.
            if (!mHandlers.contains(handler)) {
                return mHandlers.add(handler);
            }
            return false;
        }

        public boolean removeHandler(Handler handler) {
            if (mHandlers.contains(handler)) {
                return mHandlers.remove(handler);
            }
            return false;
        }

        @Override
        public void notifyMessage(int msg) {
            for (Handler handler : mHandlers) {
                // A fresh Message is needed for each handler because one Message can sit in only
                // one queue at a time; obtain(handler) sets that handler as the target.
                Message message = Message.obtain(handler);
                message.what = msg;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void notifyMessage(Message msg) {
            for (Handler handler : mHandlers) {
                Message message = Message.obtain(handler);
                // copyFrom copies what, the args, obj and a copy of data, but leaves the target
                // set by obtain in place.
                message.copyFrom(msg);
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
    }
}
