/*
 * Binds to the com.hihonor.health app's IHealthService and keeps one process-wide connection state
 * for the proxy and listener. bindWearService moves state from 0 to 1, starts an explicit bind,
 * then waits up to five seconds on connectionLock. The ServiceConnection callbacks run their work
 * on ThreadPoolManager. On connect the work hands the service to HealthServiceProxy, links a death
 * recipient, reads the API level and sets state 2. A failure sets 0, or 3 on SecurityException.
 * Each outcome ends in notifyAll, which wakes the binder thread to turn the final state into a
 * return or an exception. Connect and disconnect also post messages 0 and 1 to handler for
 * listener delivery.
 */
package com.hihonor.fitness.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;

import com.hihonor.fitness.api.Response;
import com.hihonor.fitness.api.ServiceConnectionListener;
import com.hihonor.fitness.component.monitor.MonitorComponent;
import com.hihonor.fitness.constants.WearKitException;
import com.hihonor.fitness.manager.ApiLevelManager;
import com.hihonor.fitness.utils.JsonUtil;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.fitness.utils.StringUtil;
import com.hihonor.fitness.utils.ThreadPoolManager;
import com.hihonor.healthservice.IHealthService;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class HealthServiceBinder {
    private static final String TAG = HealthServiceBinder.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile HealthServiceBinder instance = null;
    /**
     * stateLock guards the check-and-set that starts a bind or unbind; connectionLock is the
     * monitor bindWearService waits on and the connection callbacks notify.
     */
    public final Object stateLock = new Object();
    public final Object connectionLock = new Object();
    // 0: unconnected, 1: binding or unbinding, 2: connected, 3: security check failed
    public volatile int state = 0;

    public HandlerThread handlerThread;

    /**
     * When set, it receives what 0 after a connection and 1 after a disconnection, the codes
     * HealthServiceBinder$2 dispatches to the listener.
     */
    public Handler handler;

    public static HealthServiceBinder getInstance() {
        if (instance == null) {
            synchronized (HealthServiceBinder.class) {
                if (instance == null) {
                    instance = new HealthServiceBinder();
                }
            }
        }
        return instance;
    }

    public Context context;
    public ServiceConnectionListener listener;
    /**
     * Volatile because pool threads write it and caller threads read it.
     */
    public volatile IHealthService service;
    public HealthServiceProxy serviceProxy;

    /**
     * On remote death it unlinks itself and clears only the local service reference; state and the
     * proxy are reset by the disconnect callback.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtil.info(TAG, "binderDied enter");
            if (HealthServiceBinder.this.service != null) {
                try {
                    HealthServiceBinder.this.service.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (IllegalArgumentException | NoSuchElementException e) {
                    LogUtil.error(TAG, "unBinderLinkToDeath error");
                } catch (Exception e) {
                    LogUtil.error(TAG, "unBinderLinkToDeath error");
                }
                HealthServiceBinder.this.service = null;
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // ServiceConnection callbacks arrive on the main thread; moving the work to the pool
            // keeps the blocking remote call in getApiLevel and the wait for connectionLock off
            // it.
            ThreadPoolManager.execute(() -> handleServiceConnected(service));
        }

        private void handleServiceConnected(IBinder service) {
            synchronized (connectionLock) {
                LogUtil.info(TAG, "onServiceConnected");
                try {
                    HealthServiceBinder.this.service = IHealthService.HealthServiceStub.asInterface(service);
                    // The proxy must hold the service before getApiLevel, which sends its request
                    // through the proxy.
                    serviceProxy.setService(HealthServiceBinder.this.service);
                    linkDeathRecipient(HealthServiceBinder.this);
                    ApiLevelManager apiLevelManager = ApiLevelManager.getInstance();
                    apiLevelManager.apiLevel = getApiLevel(HealthServiceBinder.this);
                    // State becomes 2 only after every step above succeeded, so a waiting
                    // bindWearService sees success only for a usable connection.
                    state = 2;

                    if (handler != null) {
                        handler.obtainMessage(0).sendToTarget();
                    }
                } catch (SecurityException se) {
                    LogUtil.error(TAG, "onServiceConnected SecurityException");
                    state = 3;
                    serviceProxy.setService((IHealthService) null);
                    // Unlinking must precede nulling service because unlinkDeathRecipient reads
                    // that field.
                    unlinkDeathRecipient();
                    HealthServiceBinder.this.service = null;
                    unbindServiceSafely(HealthServiceBinder.this);
                } catch (Exception e) {
                    LogUtil.error(TAG, "onServiceConnected error" + e.getMessage());
                    state = 0;
                    serviceProxy.setService((IHealthService) null);
                    unlinkDeathRecipient();
                    HealthServiceBinder.this.service = null;
                    unbindServiceSafely(HealthServiceBinder.this);
                }
                LogUtil.info(TAG, "onServiceConnected notifyAll");
                // Runs after success and after both failure branches, so the thread waiting in
                // bindWearService is woken in every outcome.
                connectionLock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ThreadPoolManager.execute(() -> handleServiceDisconnected());
        }

        private void handleServiceDisconnected() {
            synchronized (connectionLock) {
                LogUtil.info(TAG, "onServiceDisconnected");
                if (MonitorComponent.instance != null) {
                    MonitorComponent.instance.onServiceDisconnected();
                }
                unlinkDeathRecipient();
                HealthServiceProxy proxy = serviceProxy;
                // ready and items are reset under the proxy's own lock, which the proxy uses to
                // guard them.
                synchronized (proxy.lock) {
                    proxy.ready = false;
                    proxy.items.clear();
                }
                serviceProxy.setService((IHealthService) null);
                service = null;
                state = 0;

                if (handler != null) {
                    handler.obtainMessage(1).sendToTarget();
                }

                LogUtil.info(TAG, "onServiceDisConnected, notifyAll");
                connectionLock.notifyAll();
            }
        }
    };

    /**
     * Failures are only logged, so a connection without a linked death recipient still goes on to
     * state 2.
     */
    public static void linkDeathRecipient(HealthServiceBinder binder) {
        try {
            binder.service.asBinder().linkToDeath(binder.deathRecipient, 0);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "binderLinkToDeath exception");
        } catch (Exception e) {
            LogUtil.error(TAG, "binderLinkToDeath exception");
        }
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound; such errors
     * are logged and swallowed so the failure paths of the connect callback can always call this.
     */
    public static void unbindServiceSafely(HealthServiceBinder binder) {
        try {
            if (binder.context != null) {
                binder.context.unbindService(binder.serviceConnection);
            }
        } catch (IllegalArgumentException | NoSuchElementException e) {
            LogUtil.error(TAG, "unbindService error");
        } catch (Exception e) {
            LogUtil.error(TAG, "unbindService Exception:" + e.getMessage());
        }
    }

    public final void unlinkDeathRecipient() {
        if (HealthServiceBinder.this.service != null) {
            try {
                HealthServiceBinder.this.service.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (IllegalArgumentException | NoSuchElementException e) {
                LogUtil.error(TAG, "unBinderLinkToDeath error");
            } catch (Exception e) {
                LogUtil.error(TAG, "unBinderLinkToDeath error");
            }
        }
    }


    /**
     * From Android R on, it binds for the user that owns the calling uid, for example uid 1010123
     * maps to user 10; outside an incoming binder call getCallingUid returns this process's own
     * uid.
     */
    public static boolean bindServiceCompat(Intent serviceIntent, Context context, ServiceConnection conn) {
        if (conn == null) {
            LogUtil.error(TAG, "bindService param error");
            return false;
        }
        int callingUid = Binder.getCallingUid();
        UserHandle userHandle = UserHandle.getUserHandleForUid(callingUid);
        LogUtil.info(TAG, "android version:" + android.os.Build.VERSION.SDK_INT + " callingUid:" + callingUid
                + " app is:" + StringUtil.toLogString(context.getPackageName()));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            return context.bindServiceAsUser(serviceIntent, conn, Context.BIND_AUTO_CREATE, userHandle);
        } else {
            return context.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns at once when already connected and throws 21 while another bind or unbind is in
     * progress; otherwise it marks state 1 before any binding work starts.
     */
    public void bindWearService(Context context) {
        if (context == null) {
            LogUtil.info(TAG, "context is null");
            return;
        }
        this.context = context;
        synchronized (stateLock) {
            if (state == 2) {
                LogUtil.info(TAG, "bind succeed,return");
                return;
            } else if (state == 1) {
                throw new WearKitException(21);
            }
            state = 1;
        }

        serviceProxy = HealthServiceProxy.getInstance(context);
        Intent serviceIntent = new Intent("com.hihonor.healthservice.action.MAIN");
        PackageManager packageManager = context.getPackageManager();

        List<String> packageNameList = new ArrayList<>();
        if (packageManager != null) {
            // No service answering the action resets state and throws 2.
            List<ResolveInfo> services = packageManager.queryIntentServices(serviceIntent, 0);
            if (services == null || services.isEmpty()) {
                synchronized (connectionLock) {
                    state = 0;
                }
                throw new WearKitException(2);
            }
            for (ResolveInfo ri : services) {
                packageNameList.add(ri.serviceInfo.packageName);
            }
        }

        // When the health package is not among the resolvers, or no PackageManager was available,
        // it resets state and returns without throwing.
        if (packageNameList.isEmpty() || !packageNameList.contains("com.hihonor.health")) {
            LogUtil.warn(TAG, "health app uninstall");
            state = 0;
            return;
        }
        serviceIntent.setPackage("com.hihonor.health");
        // Holding connectionLock from bindService to wait keeps the pool-thread callback from
        // calling notifyAll before this thread is waiting; wait releases the lock while it sleeps.
        synchronized (connectionLock) {
            if (!bindServiceCompat(serviceIntent, context, serviceConnection)) {
                state = 0;
                throw new WearKitException(16);
            }
            // State still 1 means no callback has recorded a result yet, so it waits.
            if (HealthServiceBinder.this.state == 1) {
                try {
                    LogUtil.info(TAG, "bindWearService begin wait");
                    // Returns on notifyAll or after 5000 ms, whichever comes first.
                    connectionLock.wait(5000L);
                } catch (IllegalStateException e) {
                    state = 0;
                    throw WearKitException.convertIllegalStateException(e);
                } catch (InterruptedException e) {
                    state = 0;
                    throw new WearKitException(16);
                } catch (Exception e) {
                    state = 0;
                    throw new WearKitException(12);
                }
            }

            // Maps the final state: 0 (connect failed or disconnected) throws 22, 1 (no callback
            // within the timeout) resets and throws 20, 3 (SecurityException) resets and throws
            // 23, and 2 returns normally.
            if (HealthServiceBinder.this.state == 0) {
                throw new WearKitException(22);
            }
            if (state == 1) {
                state = 0;
                throw new WearKitException(20);
            }
            if (state == 3) {
                state = 0;
                throw new WearKitException(23);
            }
        }
    }

    /**
     * Acts only from state 2 or 3; state 1 during teardown makes a concurrent bindWearService
     * throw 21 until state returns to 0.
     */
    public void unbindWearService(Context context) {
        synchronized (stateLock) {
            if (HealthServiceBinder.this.state == 1
                    || HealthServiceBinder.this.state == 0) {
                return;
            }
            HealthServiceBinder.this.state = 1;
        }
        unlinkDeathRecipient();
        try {
            if (context != null && HealthServiceBinder.this.serviceConnection != null) {
                context.unbindService(HealthServiceBinder.this.serviceConnection);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "unbindWearService Exception:" + e.getMessage());
        }
        serviceProxy.setService((IHealthService) null);

        service = null;
        // The listener is called directly on this thread, not through handler.
        if (listener != null) {
            try {
                listener.onServiceDisconnect();
            } catch (Exception e) {
                LogUtil.error(TAG, "unbindWearService error");
            }
        }
        synchronized (connectionLock) {
            HealthServiceBinder.this.state = 0;
        }
    }

    /**
     * The request through the proxy blocks on the remote service; data goes through a double, so
     * "5.0" and "5" both yield 5. An empty reply or null data yields -1, and non-numeric data
     * throws NumberFormatException, which the connect callback catches and turns into state 0.
     */
    public static int getApiLevel(HealthServiceBinder binder) {
        HealthServiceProxy proxy = binder.serviceProxy;
        String responseStr = proxy.sendRequest(null, proxy.buildRequest(1003, 1), null);

        if (!StringUtil.isEmpty(responseStr)) {
            Response response = JsonUtil.fromJson(responseStr, Response.class);
            if (response != null && response.getData() != null) {
                return (int) Double.parseDouble(response.getData().toString());
            }
        }
        return -1;
    }

    /**
     * Exceptions from the listener are logged and not passed on, so the handler thread survives a
     * faulty listener; a null listener is only logged.
     */
    public static void notifyConnected(HealthServiceBinder binder) {
        try {
            if (binder.listener != null) {
                LogUtil.info(TAG, "handleSendConnectedMsg.mListener is not null");
                binder.listener.onServiceConnect();
            } else {
                LogUtil.error(TAG, "handleSendConnectedMsg.mListener is null");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "handleSendConnectedMsg exception");
        }
    }

    /**
     * Mirrors notifyConnected for onServiceDisconnect, logging listener exceptions and a null
     * listener instead of passing them on.
     */
    public static void notifyDisconnected(HealthServiceBinder binder) {
        try {
            if (binder.listener != null) {
                LogUtil.info(TAG, "handleSendDisconnectedMsg.mListener is not null");
                binder.listener.onServiceDisconnect();
            } else {
                LogUtil.error(TAG, "handleSendDisconnectedMsg.mListener is null");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "handleSendDisconnectedMsg exception");
        }
    }
}
