/*
 * Keeps a process-wide list of device state listeners and ties it to a single service-side
 * registration. The first registerListener call registers thirdAppListener with the daemon proxy
 * under the app's package name. unregisterListener drops that registration once the list becomes
 * empty. The register, unregister and clear methods all run under the instance lock, so the list
 * and the registered flag change together.
 */
package com.hihonor.fitness.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.fitness.api.DeviceManager;
import com.hihonor.fitness.constants.WearKitException;
import com.hihonor.fitness.service.HealthDaemonServiceProxy;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.fitness.utils.PkgUtil;
import com.hihonor.module.device.open.listener.IDeviceStateToThirdAppListener;

import java.util.LinkedList;
import java.util.List;

public class DeviceStateComponent {
    private static final String TAG = "DeviceStateComponent";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    public static volatile DeviceStateComponent instance = null;
    public List<DeviceManager.DeviceStateListener> listeners;
    public Context context;
    public boolean registered = false;
    public IDeviceStateToThirdAppListener thirdAppListener =
            new IDeviceStateToThirdAppListener.DeviceStateToThirdAppListenerStub() {};

    public DeviceStateComponent(@NonNull final Context context) {
        this.context = context;
        this.listeners = new LinkedList<>();
    }

    /**
     * The first caller's Context is kept for the life of the instance; later calls ignore their
     * argument.
     */
    public static DeviceStateComponent getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceStateComponent.class) {
                if (instance == null) {
                    instance = new DeviceStateComponent(context);
                }
            }
        }
        return instance;
    }

    public boolean isVersionSupported() throws WearKitException {
        // Compares the installed version against a fixed minimum through PkgUtil; a failed lookup
        // surfaces as WearKitException.
        return PkgUtil.isVersionAtLeast(context, "170600100");
    }

    public boolean hasBondedDevice() {
        int deviceCount = HealthDaemonServiceProxy.getInstance(context).getBondedDeviceCount();
        LogUtil.info(TAG, "hasBondedDevice device count:" + deviceCount);
        return deviceCount > 0;
    }

    public synchronized boolean registerListener(DeviceManager.DeviceStateListener listener) {
        // A listener added twice is stored twice; unregisterListener then removes every copy,
        // because it matches by identity.
        listeners.add(listener);
        if (!registered) {
            String pkgName = context.getPackageName();
            // Only the first listener triggers the service call. This method returns true in every
            // case.
            HealthDaemonServiceProxy.getInstance(context).registerDeviceStateListener(pkgName, thirdAppListener);
            LogUtil.info(TAG, "registerListenerToService result:" + true);
            registered = true;
        } else {
            LogUtil.info(TAG, "registerListenerToService already registered");
        }
        return true;
    }

    public synchronized boolean unregisterListener(DeviceManager.DeviceStateListener listener) {
        boolean result = listeners.removeIf(l -> (l == listener));
        // The service registration is dropped whenever the list ends up empty, even if the given
        // listener was never in it.
        if (listeners.isEmpty()) {
            if (registered) {
                String pkgName = context.getPackageName();
                HealthDaemonServiceProxy.getInstance(context).unregisterDeviceStateListener(pkgName);
                LogUtil.info(TAG, "unregisterListenerToService result:" + true);
                registered = false;
            } else {
                LogUtil.info(TAG, "unregisterListenerToService not registered");
            }
        }
        LogUtil.info(TAG, "unregisterListener result:" + result);
        return result;
    }

    public synchronized void clearListener() {
        LogUtil.info(TAG, "clearListener");
        // Resets local state without calling the service, so the next registerListener registers
        // with the service again.
        registered = false;
        listeners.clear();
    }
}
