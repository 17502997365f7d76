/*
 * Wraps three calls on the daemon's IHealthOpenService (bonded device count, register and
 * unregister a device state listener) so that each returns a result or throws WearKitException.
 * Each method reads the service again from HealthDaemonServiceBinder's singleton, so it uses
 * whatever connection exists at call time, and it fails with code 2002 when that service is null.
 * A remote result counts as success only when its code equals 100000; any other code becomes 25.
 * RemoteException becomes 13 and any other unexpected exception becomes 12, while
 * WearKitExceptions thrown inside are passed on unchanged.
 */
package com.hihonor.fitness.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.fitness.constants.WearKitException;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.module.device.open.IHealthOpenService;
import com.hihonor.module.device.open.listener.IDeviceStateToThirdAppListener;

/**
 * 守护进程调用代理
 */
public class HealthDaemonServiceProxy {
    private static final String TAG = HealthDaemonServiceProxy.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile HealthDaemonServiceProxy instance = null;

    /**
     * Only the first call's context reaches the constructor; later calls return the existing
     * instance whatever context they pass.
     */
    public static HealthDaemonServiceProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (HealthDaemonServiceProxy.class) {
                if (instance == null) {
                    instance = new HealthDaemonServiceProxy(context);
                }
            }
        }
        return instance;
    }

    public HealthDaemonServiceProxy(Context context) {

    }

    /**
     * Reads the reply bundle's "code" and "data" keys, for example code 100000 and data 2 returns
     * 2.
     */
    public int getBondedDeviceCount() throws WearKitException {
        try {
            LogUtil.info(TAG, "getBondedDeviceCount");
            IHealthOpenService service = HealthDaemonServiceBinder.getInstance().service;
            if (service == null) {
                LogUtil.error(TAG, "getBondedDeviceCount service is null");
                throw new WearKitException(2002);
            }
            Bundle bundle = service.getDeviceInfo();
            if (bundle == null) {
                LogUtil.error(TAG, "getBondedDeviceCount bundle is null");
                throw new WearKitException(25);
            }
            // The -1 default makes a missing "code" key fail the 100000 check in the same way as a
            // wrong code.
            int resultCode = bundle.getInt("code", -1);
            if (resultCode != 100000) {
                LogUtil.error(TAG, "getBondedDeviceCount resultCode error. resultCode:" + resultCode);
                throw new WearKitException(25);
            }
            // A missing "data" key gives -1, which is rejected with code 25, so a reply of code
            // 100000 alone still throws.
            int deviceCount = bundle.getInt("data", -1);
            if (deviceCount == -1) {
                LogUtil.error(TAG, "getBondedDeviceCount deviceCount error");
                throw new WearKitException(25);
            }
            return deviceCount;
        } catch (WearKitException e) {
            throw e;
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getBondedDeviceCount RemoteException " + e.getMessage());
            throw new WearKitException(13);
        } catch (Exception e) {
            LogUtil.error(TAG, "getBondedDeviceCount Exception:" + e.getMessage());
            throw new WearKitException(12);
        }
    }

    /**
     * Never returns false: success returns true and every failure, including a non-100000 result
     * code, is thrown as WearKitException.
     */
    public boolean registerDeviceStateListener(String deviceId, IDeviceStateToThirdAppListener listener)
            throws WearKitException {
        try {
            LogUtil.info(TAG, "registerDeviceStateListener");
            IHealthOpenService service = HealthDaemonServiceBinder.getInstance().service;
            if (service == null) {
                LogUtil.error(TAG, "service is null");
                throw new WearKitException(2002);
            }
            int resultCode = service.registerListener(deviceId, listener);
            if (resultCode != 100000) {
                LogUtil.error(TAG, "registerDeviceStateListener error resultCode:" + resultCode);
                throw new WearKitException(25);
            }
            return true;
        } catch (WearKitException e) {
            throw e;
        } catch (RemoteException e) {
            LogUtil.error(TAG, "registerDeviceStateListener RemoteException " + e.getMessage());
            throw new WearKitException(13);
        } catch (Exception e) {
            LogUtil.error(TAG, "registerDeviceStateListener Exception:" + e.getMessage());
            throw new WearKitException(12);
        }
    }

    /**
     * Same contract as registration, keyed only by deviceId; a non-100000 result code throws 25
     * rather than returning false.
     */
    public boolean unregisterDeviceStateListener(String deviceId) throws WearKitException {
        try {
            LogUtil.info(TAG, "unregisterDeviceStateListener");
            IHealthOpenService service = HealthDaemonServiceBinder.getInstance().service;
            if (service == null) {
                LogUtil.error(TAG, "service is null");
                throw new WearKitException(2002);
            }
            int resultCode = service.unregisterListener(deviceId);
            if (resultCode != 100000) {
                LogUtil.error(TAG, "unregisterDeviceStateListener error resultCode:" + resultCode);
                throw new WearKitException(25);
            }
            return true;
        } catch (WearKitException e) {
            throw e;
        } catch (RemoteException e) {
            LogUtil.error(TAG, "unregisterDeviceStateListener RemoteException " + e.getMessage());
            throw new WearKitException(13);
        } catch (Exception e) {
            LogUtil.error(TAG, "unregisterDeviceStateListener Exception " + e.getMessage());
            throw new WearKitException(12);
        }
    }
}
