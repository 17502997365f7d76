/*
 * Binds to the health app's today-data service by intent action and package, waits up to five
 * seconds for the connection callback, and hands the resulting interface to the DataServiceProxy
 * singleton. bind and unbind share a binding flag, checked and set under stateLock, so that only
 * one of them runs at a time. The connection callbacks set connected under waitLock and wake the
 * thread that is blocked in bind. A death recipient is linked on connect and drops the service
 * reference if the remote process dies. Listener callbacks follow each connect and disconnect, and
 * any exception they throw is logged and swallowed.
 */
package com.hihonor.fitness.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.health.provider.IHealthDataService;
import com.hihonor.fitness.api.ServiceConnectionListener;
import com.hihonor.fitness.constants.WearKitException;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.fitness.utils.StringUtil;

import java.util.NoSuchElementException;

public class DataServiceBinder {
    private static final String TAG = DataServiceBinder.class.getSimpleName();

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile DataServiceBinder sInstance = null;

    /**
     * Assigned in bind before bindService is called, so the connection callbacks, which
     * dereference it, run only after a bind call has set it.
     */
    private DataServiceProxy proxy;

    /**
     * A non-null value makes bind return at once; binderDied, onServiceDisconnected and unbind
     * each set it back to null.
     */
    private IHealthDataService service;

    public ServiceConnectionListener listener;

    /**
     * Written by the connection callbacks under waitLock and read by bind after its wait, to tell
     * a delivered callback from a timeout; bind clears it before bindService and unbind clears it
     * at the end.
     */
    private boolean connected;

    /**
     * Guards only the check-and-set of binding at the start of bind and unbind; waitLock is the
     * monitor that bind waits on and that the callbacks notify.
     */
    private final Object stateLock = new Object();

    private final Object waitLock = new Object();

    /**
     * True while a bind or unbind is in progress; a second bind in that window throws code 21,
     * while a second unbind just returns.
     */
    private boolean binding = false;

    /**
     * Stays -1 until fetchServerVersion parses a version string from the connected service.
     */
    private int serverVersion = -1;

    private IBinder.DeathRecipient deathRecipient =
            new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    LogUtil.info(TAG, "binderDied enter");
                    // Runs on a binder thread when the remote process dies; it clears only this
                    // class's service reference, so a later bind passes its early-return check and
                    // binds again.
                    if (service != null) {
                        try {
                            // Unlinks so the recipient is no longer attached to the dead binder;
                            // if it was never linked, the exception is logged.
                            service.asBinder().unlinkToDeath(deathRecipient, 0);
                        } catch (IllegalArgumentException | NoSuchElementException e) {
                            LogUtil.error(TAG, "unlinkToDeath Exception:" + e.getMessage());
                        } catch (Exception e) {
                            LogUtil.error(TAG, "unlinkToDeath Exception:" + e.getMessage());
                        }
                        service = null;
                    }
                }
            };

    private ServiceConnection connection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    LogUtil.info(TAG, "mDataServiceConnected");
                    try {
                        // If asInterface throws, service keeps its previous value and the steps
                        // below still run; linkDeathRecipient and fetchServerVersion log on a null
                        // service rather than throw.
                        service = IHealthDataService.IHealthDataServiceStub.asInterface(binder);
                    } catch (Exception e) {
                        LogUtil.info(TAG, "onServiceConnected binder Exception:" + e.getMessage());
                    }
                    // The proxy gets the interface before any waiter is woken, so a caller
                    // returning from bind can use DataServiceProxy straight away.
                    proxy.setHealthDataService(service);
                    linkDeathRecipient();
                    fetchServerVersion();
                    // bind holds waitLock from before bindService until wait releases it, so this
                    // notify cannot come before bind starts waiting. Framework connection
                    // callbacks are delivered on the main thread, so bind called on that thread
                    // keeps this block from running until its 5000 ms wait ends, and then throws
                    // 20.
                    synchronized (waitLock) {
                        binding = false;
                        connected = true;
                        LogUtil.info(TAG, "onServiceConnected, notifyAll");
                        waitLock.notifyAll();
                    }
                    // Called outside waitLock, so a slow listener does not delay the thread woken
                    // in bind.
                    if (listener != null) {
                        try {
                            listener.onServiceConnect();
                        } catch (Exception e) {
                            LogUtil.error(TAG, "onServiceConnected error");
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.info(TAG, "mDataServiceDisconnected");
                    proxy.setHealthDataService(null);
                    service = null;
                    unlinkDeathRecipient();
                    // The binding is still held, so unbind() must still release it
                    synchronized (waitLock) {
                        binding = false;
                        connected = true;
                        LogUtil.info(TAG, "onServiceDisconnected, notifyAll");
                        waitLock.notifyAll();
                    }
                    if (listener != null) {
                        try {
                            listener.onServiceDisconnect();
                        } catch (Exception e) {
                            LogUtil.error(TAG, "onServiceDisconnected error");
                        }
                    }
                }
            };

    private DataServiceBinder() {}

    /**
     * Lazily creates the single instance, which is never reset, so every caller shares one
     * connection state.
     */
    public static DataServiceBinder getInstance() {
        if (sInstance == null) {
            synchronized (HealthServiceBinder.class) {
                if (sInstance == null) {
                    sInstance = new DataServiceBinder();
                }
            }
        }
        return sInstance;
    }

    /**
     * Blocks the caller for up to 5000 ms. It throws 21 if a bind or unbind is already running, 16
     * if bindService returns false or the wait is interrupted, 20 if no callback arrives in time,
     * and 12 for other failures. It returns early without touching binding when service is already
     * set.
     */
    public void bind(Context context) {
        if (service != null) {
            LogUtil.info(TAG, "service already bind");
            return;
        }
        synchronized (stateLock) {
            if (binding == false) {
                binding = true;
            } else {
                throw new WearKitException(21);
            }
        }
        proxy = DataServiceProxy.getInstance();
        Intent intent = new Intent("com.hihonor.health.action.HEALTH_TODAY_DATA_SERVICE");
        intent.setPackage("com.hihonor.health");
        synchronized (waitLock) {
            // Rechecked under waitLock because a connection may have arrived between the first
            // check and taking the lock; binding is released before returning.
            if (service != null) {
                binding = false;
                return;
            }
            // Reset before bindService so that a true left over from an earlier connection is not
            // mistaken for success.
            connected = false;
            LogUtil.info(TAG, "app is:" + StringUtil.maskForLog(context.getPackageName()));
            boolean bool = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bool != true) {
                binding = false;
                throw new WearKitException(16);
            }
            if (!connected) {
                try {
                    LogUtil.info(TAG, "bindHealthDataService begin wait");
                    waitLock.wait(5000);
                    // A wait that times out and a wait that is notified look the same, so
                    // connected decides. For example, a callback arriving after 5000 ms gives code
                    // 20 here, yet that callback later still sets connected to true.
                    if (!connected) {
                        binding = false;
                        throw new WearKitException(20);
                    }
                } catch (IllegalStateException e) {
                    binding = false;
                    throw WearKitException.convertIllegalStateException(e);
                } catch (InterruptedException e) {
                    binding = false;
                    throw new WearKitException(16);
                } catch (WearKitException e) {
                    // Rethrown as is so that the code-20 exception is not caught by the generic
                    // handler below and replaced by 12; binding was already reset before it was
                    // thrown.
                    throw e;
                } catch (Exception e) {
                    binding = false;
                    throw new WearKitException(12);
                }
            }
        }
    }

    /**
     * Reuses the binding flag as an in-progress guard and does nothing but reset the flags when
     * connected is false. The listener is told directly because unbindService does not make the
     * framework deliver onServiceDisconnected.
     */
    public void unbind(Context context) {
        synchronized (stateLock) {
            if (binding == false) {
                binding = true;
            } else {
                return;
            }
        }
        if (connected) {
            unlinkDeathRecipient();
            try {
                if (context != null && connection != null) {
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "unbindWearService Exception:" + e.getMessage());
            }
            proxy.setHealthDataService(null);
            service = null;
            if (listener != null) {
                try {
                    listener.onServiceDisconnect();
                } catch (Exception e) {
                    LogUtil.error(TAG, "unbindWearService error");
                }
            }
        }
        // Both flags are reset under waitLock, the same lock the callbacks write them under.
        synchronized (waitLock) {
            binding = false;
            connected = false;
        }
    }

    /**
     * Parses the service's version as a decimal integer. For example, "5" stores and returns 5,
     * while a non-numeric string or a remote failure is logged and returns -1, leaving
     * serverVersion as it was.
     */
    private int fetchServerVersion() {
        if (service != null) {
            try {
                String version = service.getHealthDataVersion();
                if (version != null) {
                    serverVersion = Integer.parseInt(version);
                    return serverVersion;
                }
            } catch (NumberFormatException | RemoteException e) {
                LogUtil.error(TAG, "get serverVersionCode failed version");
            } catch (Exception e) {
                LogUtil.error(TAG, "get serverVersionCode Exception:" + e.getMessage());
            }
        }
        return -1;
    }

    private void linkDeathRecipient() {
        try {
            // service can be null here when asInterface failed; the resulting NullPointerException
            // falls to the generic catch and is only logged.
            service.asBinder().linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "binderLinkToDeath RemoteException:" + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "binderLinkToDeath Exception:" + e.getMessage());
        }
    }

    private void unlinkDeathRecipient() {
        if (service != null) {
            try {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (IllegalArgumentException | NoSuchElementException e) {
                LogUtil.error(TAG, "binderUnlinkToDeath Exception:" + e.getMessage());
            } catch (Exception e) {
                LogUtil.error(TAG, "binderUnlinkToDeathData Exception:" + e.getMessage());
            }
        }
    }
}
