/*
 * Client that binds to a service behind the IBrain interface in another package, keeps its binder
 * proxy, and sends trigger requests with optional result callbacks. connect binds and starts an
 * idle timer on the handler. Each trigger call restarts that timer, and when it fires,
 * disconnectTask unbinds and notifies the listener. A callback with a positive timeout is tracked
 * in callbacks under a random id until the result arrives or a timeout runnable removes it and
 * reports onTimeout. lock serializes binding, unbinding and timer rescheduling, while volatile
 * connected and brainApi let unlocked reads see current values.
 */
package com.hihonor.brain;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.hihonor.servicecore.utils.Logger;

public class BrainClient {
    public Context context;
    public ConnectionListener listener;
    /**
     * Holds the user callback, keyed by a per-call UUID, only for calls with a positive timeout.
     * The result path and the timeout path each remove the entry, and onTimeout is reported only
     * if the timeout path still finds it.
     */
    public ConcurrentHashMap<String, ChainedCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Set from bindService's return value in connect and cleared in disconnect.
     * onServiceDisconnected leaves it unchanged, which is why isConnected also checks brainApi.
     */
    public volatile boolean connected = false;
    public volatile IBrain brainApi = null;
    public Handler handler = null;
    /**
     * Idle delay before disconnectTask unbinds, kept between 20000 and 120000 ms by the
     * constructor.
     */
    public long timeoutMillis;
    public final Object lock = new Object();
    public ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.Companion.i("BrainClient", "connected.");
            BrainClient.this.connected = true;
            BrainClient.this.brainApi = IBrain.Stub.asInterface(iBinder);
            if (BrainClient.this.listener != null) {
                BrainClient.this.listener.onConnected();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.Companion.i("BrainClient", "disconnect.");
            // Android keeps the binding after the service process dies, so only the proxy is
            // dropped here. isConnected then reports false until onServiceConnected runs again.
            BrainClient.this.brainApi = null;
            if (BrainClient.this.listener != null) {
                BrainClient.this.listener.onDisconnected();
            }
        }
    };
    // Unbinds from the service once it has been idle for the configured timeout
    public Runnable disconnectTask = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override // java.lang.Runnable
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            Logger.Companion.i("BrainClient", "run");
            // disconnect also removes this task from the handler. The listener is notified even
            // when disconnect returns false.
            BrainClient.this.disconnect();
            if (BrainClient.this.listener != null) {
                BrainClient.this.listener.onDisconnected();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        @Override // java.lang.Object
        public String toString() {
            return "disconnect";
        }
    };
    public String callingPackage;

    public BrainClient(Context context) {
        this(context, null);
    }

    public BrainClient(Context context, Handler handler) {
        this(context, handler, 20000L);
    }

    public BrainClient(Context context, Handler handler, long timeoutMillis) {
        // Timeouts outside 20s..120s fall back to 20s
        if (timeoutMillis >= 20000 && timeoutMillis <= 120000L) {
            this.timeoutMillis = timeoutMillis;
        } else {
            this.timeoutMillis = 20000L;
        }
        // With a null context, context and handler stay null. connect and disconnect then return
        // false early, and triggers fail on the null brainApi check.
        if (context == null) {
            Logger.Companion.w("BrainClient", "context is null in construct method");
            return;
        }
        this.context = context;
        this.callingPackage = context.getPackageName();
        if (handler == null) {
            // Without a handler, the idle task and the callback timeout runnables run on the main
            // thread.
            this.handler = new Handler(context.getMainLooper());
        } else {
            this.handler = handler;
        }
        Logger.Companion.i("BrainClient", "version is 6.0.0.204");
    }

    public boolean connect(ConnectionListener listener, Executor executor) {
        logCall("connect");
        // This check runs without the lock. Inside the lock, connected is checked again, so two
        // racing callers bind only once.
        if (this.context != null && this.brainApi == null) {
            synchronized (this.lock) {
                if (this.connected) {
                    Logger.Companion.w("BrainClient", "Brain service has been bound, no need to rebind");
                    return this.connected;
                }
                // The listener is replaced on each bind attempt. It receives onConnected and
                // onDisconnected from the connection and from the idle task.
                this.listener = listener;
                Intent intent = new Intent();
                intent.setPackage("com.hihonor.brain");
                intent.setAction("com.hihonor.brain.action.BIND_BRAIN_SERVICE");
                intent.setComponent(new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService"));
                try {
                    boolean isBound = false;
                    if (executor == null) {
                        Context context = this.context;
                        // The service is started if it is not running.
                        if (context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                            isBound = true;
                        }
                        this.connected = isBound;
                    } else {
                        // Flag 1 is BIND_AUTO_CREATE. This overload delivers the ServiceConnection
                        // callbacks on executor instead of the main thread.
                        this.connected = this.context.bindService(intent, 1, executor, this.connection);
                    }
                    Logger.Companion.i("BrainClient", "ret = " + this.connected);
                    // The idle timer starts even when binding failed. When it fires, disconnect
                    // returns false because connected is false, yet the listener still gets
                    // onDisconnected.
                    this.handler.postDelayed(this.disconnectTask, this.timeoutMillis);
                    return this.connected;
                } catch (Exception e) {
                    Logger.Companion.e("BrainClient", e.getClass().getSimpleName() + " in bindService");
                    // The exception comes before connected is assigned, so this returns false, and
                    // no idle timer is posted.
                    return this.connected;
                }
            }
        }
        // Reached both with a null context and when a proxy already exists, so a client that is
        // already connected also gets false.
        Logger.Companion.w("BrainClient", "context is null or brainApi is not null");
        return false;
    }

    public boolean connectWithoutExecutor(ConnectionListener listener) {
        return connect(listener, null);
    }

    public boolean disconnect() {
        logCall("disconnect");
        if (this.context == null) {
            Logger.Companion.w("BrainClient", "context is null");
            return false;
        }
        synchronized (this.lock) {
            if (!this.connected) {
                Logger.Companion.w("BrainClient", "Brain service is not connecting with the current process in disconnect");
                return false;
            }
            try {
                // unbindService does not invoke onServiceDisconnected, so the state is cleared by
                // hand below and the pending idle task is cancelled.
                this.context.unbindService(this.connection);
                this.connected = false;
                this.brainApi = null;
                this.handler.removeCallbacks(this.disconnectTask);
                return true;
            } catch (Exception e) {
                // If unbinding throws, connected and brainApi stay as they were and the idle task
                // stays scheduled.
                Logger.Companion.e("BrainClient", e.getClass().getSimpleName() + " in disconnect");
                return false;
            }
        }
    }

    public boolean isConnected() {
        return this.brainApi != null && this.connected;
    }

    public boolean executeTriggerWithTimeout(String category, String id, Map<String, Object> triggerParams, final ChainedCallback userCallback, long timeoutMillis) {
        logCall("executeTrigger " + this.timeoutMillis);
        // Triggers never bind on demand. onServiceConnected must already have set brainApi, so a
        // call made right after connect returns can still fail here.
        if (this.brainApi == null) {
            Logger.Companion.e("BrainClient", "brainApi is null");
            return false;
        }
        // Each call restarts the idle disconnect timer
        synchronized (this.lock) {
            this.handler.removeCallbacks(this.disconnectTask);
            this.handler.postDelayed(this.disconnectTask, this.timeoutMillis);
        }
        final ArrayMap<String, Object> paramMap = buildParams(category, id, triggerParams);
        // Without a callback, the trigger is fire-and-forget: no id, wrapper or timeout is set up.
        if (userCallback == null) {
            try {
                this.brainApi.executeTrigger(paramMap, null);
                return true;
            } catch (Exception unused) {
                Logger.Companion.e("BrainClient", "Exception in execute trigger");
                return false;
            }
        }
        final String callbackId = UUID.randomUUID().toString();
        // The service receives this wrapper in place of the user's callback. On a result it drops
        // the tracking entry, then forwards to next, which the timeout path sets to null so that
        // late results are discarded.
        final ChainedCallback safeCallback = new ChainedCallback() {
            @Override // com.hihonor.brain.ChainedCallback
            public void onResult(Map result) throws RemoteException {
                BrainClient.this.callbacks.remove(callbackId);
                ChainedCallback chainedCallback = this.next;
                if (chainedCallback != null) {
                    chainedCallback.onResult(result);
                }
            }
        };
        safeCallback.setNext(userCallback);
        // Only a positive value arms a timeout. executeTriggerNoTimeout passes -1, and 0 also
        // disables it, so the wrapper forwards whenever a result arrives.
        if (timeoutMillis > 0) {
            // The user callback, not the wrapper, is stored, so that onTimeout reaches the user.
            this.callbacks.put(callbackId, userCallback);
            // This runnable is not cancelled when a result arrives. It still runs later and finds
            // the entry already gone.
            this.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    BrainClient.this.removeCallback(safeCallback, callbackId);
                }
            }, timeoutMillis);
        }
        try {
            // The call returns once the service's onTransact returns. The result may arrive later
            // through the wrapper's binder.
            this.brainApi.executeTrigger(paramMap, safeCallback);
            return true;
        } catch (Exception unused2) {
            // Any timeout entry stored above stays in place, so its runnable later reports
            // onTimeout for the failed call.
            Logger.Companion.e("BrainClient", "Exception in execute trigger");
            return false;
        }
    }

    public boolean executeTriggerNoTimeout(String category, String type, Map<String, Object> triggerParams, ChainedCallback callback) {
        return executeTriggerWithTimeout(category, type, triggerParams, callback, -1L);
    }

    private void removeCallback(ChainedCallback callback, String callbackUid) {
        // The wrapper's link is cut before the lookup, so a result arriving afterwards is not
        // forwarded to the user callback.
        callback.clear();
        ChainedCallback cached = this.callbacks.remove(callbackUid);
        if (cached != null) {
            cached.onTimeout();
        }
    }

    /**
     * Caller entries are copied first, so callingPkg and id overwrite keys of the same name.
     * Category is added only when it is non-null and differs from id. For example, category "a"
     * with id "a" gives only callingPkg and id="a", while category "a" with id null gives id ""
     * and category "a".
     */
    public final ArrayMap<String, Object> buildParams(String category, String id, Map<String, Object> userParams) {
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        if (userParams != null) {
            paramMap.putAll(userParams);
        }
        paramMap.put("callingPkg", this.callingPackage);
        paramMap.put("id", id != null ? id : "");
        if (category != null && !category.equals(id)) {
            paramMap.put("category", category);
        }
        return paramMap;
    }

    public final void logCall(String method) {
        // Locale.ENGLISH keeps the log text independent of the device locale.
        Logger.Companion.d("BrainClient", String.format(Locale.ENGLISH, "call %s, caller is %s", method, this.callingPackage));
    }
}
