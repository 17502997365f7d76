/*
 * Binds to the health app's daemon open service by explicit component, obtains a second
 * IHealthOpenService binder through the returned proxy, and tracks the connection in a three-value
 * state. bind waits up to five seconds on waitLock. Meanwhile the connection callbacks, moved onto
 * ThreadPoolManager threads, set up the service, record the API level, set the state and call
 * notifyAll. Connect and disconnect notices reach the listener through a handler on a dedicated
 * HandlerThread, while unbind calls the listener directly. A death recipient on the proxy binder
 * clears both references when the remote process dies.
 */
package com.hihonor.fitness.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.hihonor.fitness.api.ServiceConnectionListener;
import com.hihonor.fitness.component.DeviceStateComponent;
import com.hihonor.fitness.constants.WearKitException;
import com.hihonor.fitness.manager.ApiLevelManager;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.fitness.utils.PkgUtil;
import com.hihonor.fitness.utils.StringUtil;
import com.hihonor.fitness.utils.ThreadPoolManager;
import com.hihonor.module.device.open.IHealthOpenService;
import com.hihonor.module.device.open.IHealthOpenServiceProxy;

import java.util.NoSuchElementException;

public class HealthDaemonServiceBinder {
  /**
   * STATE_BINDING also marks an unbind in progress, so a bind during unbind throws 21.
   */
  private static final int STATE_BINDING = 1;

  private static final int STATE_CONNECTED = 2;

  private static final int STATE_DISCONNECT = 0;

  private static final int MSG_HANDLER_CONNECT = 0;

  private static final int MSG_HANDLER_DISCONNECT = 1;

  private static final String TAG = HealthDaemonServiceBinder.class.getSimpleName();

  private static volatile HealthDaemonServiceBinder sInstance;

  /**
   * Outer interface returned by the daemon service; it is set only through bindHealthOpenService,
   * which also derives service from it.
   */
  private IHealthOpenServiceProxy proxy;

  /**
   * The interface obtained from proxy; fetchApiLevel needs it to be non-null for a connect to
   * succeed.
   */
  IHealthOpenService service;

  public ServiceConnectionListener listener;

  /**
   * Entry checks in bind and unbind read and set it under stateLock, while the callbacks and
   * bind's wait change it under waitLock.
   */
  private int state = 0;

  private final Object stateLock = new Object();

  private final Object waitLock = new Object();

  /**
   * Kept from the most recent bind call and used for the package name and version check, for
   * unbindService, and for DeviceStateComponent.
   */
  private Context context;

  private HandlerThread handlerThread;

  private Handler handler;

  private IBinder.DeathRecipient deathRecipient =
      new IBinder.DeathRecipient() {
        // Clears proxy and service but leaves state as it is; onServiceDisconnected, which the
        // framework also delivers when the hosting process dies, moves state to STATE_DISCONNECT.
        @Override
        public void binderDied() {
          LogUtil.info(TAG, "binderDied enter");
          unlinkDeathRecipient();
          bindHealthOpenService(null);
        }
      };

  private ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
          // The work runs on a pool thread so it can block on waitLock, which bind holds until it
          // enters wait; this keeps the callback thread free even when bind runs on it.
          ThreadPoolManager.execute(
              () -> {
                synchronized (waitLock) {
                  LogUtil.info(TAG, "onDaemonServiceConnected");
                  try {
                    proxy = IHealthOpenServiceProxy.Stub.asInterface(binder);
                    // Order matters: the proxy yields service, and fetchApiLevel then needs
                    // service. If no service interface is obtained, fetchApiLevel throws, and the
                    // catch resets state, clears both references and unbinds, so bind wakes and
                    // throws 22.
                    bindHealthOpenService(proxy);
                    linkDeathRecipient();
                    ApiLevelManager.getInstance().serviceApiLevel = fetchApiLevel();
                    state = STATE_CONNECTED;
                    LogUtil.info(TAG, "onServiceConnected notifyAll");
                    if (handler != null) {
                      // Posted rather than called, so the listener runs on the handler thread
                      // after waitLock is released.
                      handler.obtainMessage(MSG_HANDLER_CONNECT).sendToTarget();
                    }
                  } catch (Exception e) {
                    LogUtil.error(TAG, "onServiceConnected error" + e.getMessage());
                    state = STATE_DISCONNECT;
                    unlinkDeathRecipient();
                    bindHealthOpenService(null);
                    unbindService();
                  }
                  // Called on both success and failure so bind wakes at once instead of waiting
                  // the full 5000 ms.
                  waitLock.notifyAll();
                }
              });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          ThreadPoolManager.execute(
              () -> {
                synchronized (waitLock) {
                  LogUtil.info(TAG, "onServiceDisconnected");
                  unlinkDeathRecipient();
                  DeviceStateComponent.getInstance(context).clearListener();
                  bindHealthOpenService(null);
                  state = STATE_DISCONNECT;
                  if (handler != null) {
                    handler.obtainMessage(MSG_HANDLER_DISCONNECT).sendToTarget();
                  }
                  LogUtil.info(TAG, "onServiceDisconnected, notifyAll");
                  waitLock.notifyAll();
                }
              });
        }
      };

  private HealthDaemonServiceBinder() {
    // The handler thread is started once for the singleton and carries every listener notice that
    // the callbacks post.
    handlerThread = new HandlerThread(TAG);
    handlerThread.start();
    handler =
        new Handler(handlerThread.getLooper()) {
          @Override
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
              case MSG_HANDLER_DISCONNECT:
                notifyDisconnected();
                break;
              case MSG_HANDLER_CONNECT:
                notifyConnected();
                break;
              default:
                break;
            }
          }
        };
  }

  public static HealthDaemonServiceBinder getInstance() {
    if (sInstance == null) {
      synchronized (HealthDaemonServiceBinder.class) {
        if (sInstance == null) {
          sInstance = new HealthDaemonServiceBinder();
        }
      }
    }
    return sInstance;
  }

  /**
   * Returns quietly for a null context or an existing connection, though the stored context is
   * replaced even then. It throws 21 while another bind or unbind runs, 16 when binding fails or
   * the wait is interrupted, 22 when the callback failed or a disconnect arrived, 20 on timeout,
   * and 12 on other errors.
   */
  public void bind(Context context) {
    if (context == null) {
      LogUtil.info(TAG, "context is null");
      return;
    }
    this.context = context;
    synchronized (stateLock) {
      if (state == STATE_CONNECTED) {
        LogUtil.info(TAG, "bind succeed,return");
        return;
      }
      if (state == STATE_BINDING) {
        throw new WearKitException(21);
      }
      state = STATE_BINDING;
    }
    Intent intent = new Intent();
    intent.setComponent(
        new ComponentName("com.hihonor.health",
            "com.hihonor.module.device.open.service.DaemonHealthOpenService"));
    synchronized (waitLock) {
      // Rechecked under waitLock because a callback may have finished between the stateLock block
      // and this one.
      if (state == STATE_CONNECTED) {
        return;
      }
      boolean result =
          HealthServiceBinder.bindServiceCompat(intent, context, connection);
      if (!result) {
        state = STATE_DISCONNECT;
        throw new WearKitException(16);
      }
      if (state == STATE_BINDING) {
        try {
          LogUtil.info(TAG, "bindWearService begin wait");
          waitLock.wait(5000);
        } catch (IllegalStateException e) {
          state = STATE_DISCONNECT;
          throw WearKitException.convertIllegalStateException(e);
        } catch (InterruptedException e) {
          state = STATE_DISCONNECT;
          throw new WearKitException(16);
        } catch (Exception e) {
          state = STATE_DISCONNECT;
          throw new WearKitException(12);
        }
      }
      // Reached when the connect callback hit an error or a disconnect arrived during the wait.
      if (state == STATE_DISCONNECT) {
        throw new WearKitException(22);
      }
      if (state == STATE_BINDING) {
        // No connection callback arrived within the wait time
        state = STATE_DISCONNECT;
        throw new WearKitException(20);
      }
      LogUtil.debug(TAG, "bindWearService end");
    }
  }

  /**
   * Acts only when connected, and marks STATE_BINDING while it works. The listener is called
   * directly on the caller's thread because unbindService does not make the framework deliver
   * onServiceDisconnected.
   */
  public void unbind() {
    synchronized (stateLock) {
      if (state == STATE_BINDING || state == STATE_DISCONNECT) {
        return;
      }
      state = STATE_BINDING;
    }
    unlinkDeathRecipient();
    unbindService();
    bindHealthOpenService(null);
    if (listener != null) {
      try {
        listener.onServiceDisconnect();
      } catch (Exception e) {
        LogUtil.error(TAG, "unbindWearService error");
      }
    }
    synchronized (waitLock) {
      // Set under waitLock, the lock that bind and the callbacks use for state changes.
      state = STATE_DISCONNECT;
    }
  }

  private void unlinkDeathRecipient() {
    if (proxy != null) {
      try {
        proxy.asBinder().unlinkToDeath(deathRecipient, 0);
      } catch (IllegalArgumentException | NoSuchElementException e) {
        LogUtil.error(TAG, "unlinkToDeath error IllegalArgumentException or NoSuchElementException");
      } catch (Exception e) {
        LogUtil.error(TAG, "unlinkToDeath error");
      }
    }
  }

  private void linkDeathRecipient() {
    if (proxy != null) {
      try {
        proxy.asBinder().linkToDeath(deathRecipient, 0);
      } catch (RemoteException e) {
        LogUtil.error(TAG, "binderLinkToDeath exception");
      } catch (Exception e) {
        LogUtil.error(TAG, "binderLinkToDeath exception");
      }
    }
  }

  private void unbindService() {
    try {
      if (context != null) {
        // The framework throws IllegalArgumentException when the connection is not bound; here
        // that is only logged.
        context.unbindService(connection);
      }
    } catch (IllegalArgumentException | NoSuchElementException e) {
      LogUtil.error(TAG, "unbindService error");
    } catch (Exception e) {
      LogUtil.error(TAG, "unbindService Exception:" + e.getMessage());
    }
  }

  /**
   * Returns the value of getConnectionState, which the connect callback stores as
   * ApiLevelManager's serviceApiLevel. Any failure, including a null service, ends in a
   * WearKitException that sends the callback into its cleanup path.
   */
  private int fetchApiLevel() throws WearKitException {
    int version;
    try {
      if (service == null) {
        LogUtil.error(TAG, "service is null");
        throw new WearKitException(2002);
      }
      version = service.getConnectionState();
    } catch (RemoteException e) {
      LogUtil.error(TAG, "get service api level error" + e.getMessage());
      throw new WearKitException(13);
    } catch (Exception e) {
      LogUtil.error(TAG, "get service api Exception " + e.getMessage());
      throw new WearKitException(12);
    }
    return version;
  }

  private void notifyConnected() {
    try {
      if (listener != null) {
        LogUtil.info(TAG, "handleSendConnectedMsg.mListener");
        listener.onServiceConnect();
      } else {
        LogUtil.error(TAG, "handleSendConnectedMsg.mListener is null");
      }
    } catch (Exception e) {
      LogUtil.error(TAG, "handleSendConnectedMsg exception");
    }
  }

  private void notifyDisconnected() {
    try {
      if (listener != null) {
        LogUtil.info(TAG, "handleSendDisconnectedMsg.mListener");
        listener.onServiceDisconnect();
      } else {
        LogUtil.error(TAG, "handleSendDisconnectedMsg.mListener is null");
      }
    } catch (Exception e) {
      LogUtil.error(TAG, "handleSendDisconnectedMsg exception");
    }
  }

  /**
   * Sets proxy first, and for a null argument also clears service. Otherwise, when the health app
   * meets the version threshold passed to PkgUtil.isVersionAtLeast, the binder is requested
   * through openConnection with the caller's package name in a Bundle, and if not, through
   * getService. Exceptions are logged and leave service unchanged.
   */
  private void bindHealthOpenService(IHealthOpenServiceProxy mHealthDaemonService) {
    proxy = mHealthDaemonService;
    if (mHealthDaemonService == null) {
      LogUtil.warn(TAG, "setHealthOpenService mHealthDaemonService is null");
      service = null;
      return;
    }
    try {
      IBinder binder;
      if (PkgUtil.isVersionAtLeast(context, "170701100")) {
        String callerPkg = context.getPackageName();
        LogUtil.info(TAG, "app is" + StringUtil.maskForLog(callerPkg));
        Bundle bundle = new Bundle();
        bundle.putString("packageName", callerPkg);
        binder = proxy.openConnection(bundle);
      } else {
        binder = proxy.getService();
      }
      service = IHealthOpenService.Stub.asInterface(binder);
    } catch (RemoteException e) {
      LogUtil.error(TAG, e.getMessage());
    } catch (Exception e) {
      LogUtil.error(TAG, "setHealthOpenService Exception:" + e.getMessage());
    }
  }
}
