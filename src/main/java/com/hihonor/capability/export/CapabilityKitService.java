/*
 * Bound Android service that exposes a Call binder and routes each request Bundle to a registered
 * capability function. onCreate sets up the shared context holder and registers two service
 * classes by name. onBind returns a CallStub whose enqueue and execute both funnel through
 * dispatchRequest into processRequest. processRequest reads serviceName and functionName, resolves
 * them with findFunction, then either queues the function with a tagging ServiceCallback or runs
 * it synchronously and returns its Bundle. For unknown names, the callback path reports resultCode
 * 1002 and execute returns null.
 */
package com.hihonor.capability.export;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.capability.Call;
import com.hihonor.capability.Callback;

import com.hihonor.capability.spp.AudioSppService;
import com.hihonor.capability.temperature.AudioTemperatureService;
import unnamed.BleLog;
import com.hihonor.capability.CapabilityFunction;
import com.hihonor.capability.CapabilityService;
import com.hihonor.capability.CapabilityServiceRegistry;
import com.hihonor.capability.ContextHolder;

public class CapabilityKitService extends Service {
    private static final String TAG = "kit_core";

    /**
     * Wraps the client callback and tags every response with the requested service and function.
     */
    public static class ServiceCallback extends Callback.CallbackStub {
        /**
         * Captured from the request at construction, so every response carries the names that were
         * requested, whatever the function put there.
         */
        public final String serviceName;
        public final String functionName;
        public final Callback callback;

        public ServiceCallback(Bundle bundle, Callback callback) {
            this.serviceName = bundle.getString("serviceName");
            this.functionName = bundle.getString("functionName");
            this.callback = callback;
        }

        @Override
        public void onResponse(Bundle data) throws RemoteException {
            // With no client callback, the response is dropped silently.
            if (callback == null) {
                return;
            }
            // A null response becomes a fresh Bundle with resultCode 1003, so the client still
            // receives a Bundle tagged with both names.
            if (data == null) {
                data = new Bundle();
                data.putInt("resultCode", 1003);
            }
            // These puts overwrite any serviceName or functionName already present in the
            // function's response.
            data.putString("serviceName", this.serviceName);
            data.putString("functionName", this.functionName);
            callback.onResponse(data);
        }
    }

    public final void sendInvalidFunctionResponse(Callback callback) {
        if (callback == null) {
            return;
        }
        // The Bundle carries only resultCode 1002, without service or function names.
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 1002);
        try {
            callback.onResponse(bundle);
        } catch (RemoteException e) {
            // A client that can no longer be reached is logged and otherwise ignored, so request
            // handling does not throw.
            BleLog.error(TAG, "handleInvalidFunction RemoteException");
        }
    }

    public final Bundle processRequest(Bundle bundle, Callback callback) {
        // Set before the first getString unparcels the Bundle, so any Parcelable values inside are
        // loaded with this service's class loader.
        bundle.setClassLoader(getClassLoader());
        String serviceName = bundle.getString("serviceName");
        String functionName = bundle.getString("functionName");
        BleLog.info(TAG, "{ serviceName: " + serviceName + ", functionName: " + functionName + " }");
        CapabilityFunction function = findFunction(serviceName, functionName);
        if (function == null) {
            sendInvalidFunctionResponse(callback);
            return null;
        } else if (callback != null) {
            function.enqueue(bundle, callback);
            return null;
        } else {
            // Reached only from execute, where callback is null. The result is tagged with the
            // request names before being sent back.
            Bundle result = function.execute(bundle);
            result.putString("serviceName", serviceName);
            result.putString("functionName", functionName);
            return result;
        }
    }

    /**
     * Resolves in two steps and returns null if either name is unknown, logging which step failed.
     */
    public final CapabilityFunction findFunction(String serviceName, String functionName) {
        CapabilityService service = CapabilityServiceRegistry.getInstance().getService(serviceName);
        if (service == null) {
            BleLog.error(TAG, "invalid serviceName: " + serviceName);
            return null;
        }
        CapabilityFunction function = service.getFunction(functionName);
        if (function == null) {
            BleLog.error(TAG, "invalid functionName: " + functionName);
        }
        return function;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(getApplicationContext());
        // Names registered here are the values clients must put in serviceName.
        CapabilityServiceRegistry.getInstance().registerService("audio_spp", AudioSppService.class);
        CapabilityServiceRegistry.getInstance().registerService("audio_temperature", AudioTemperatureService.class);
    }

    public static Bundle dispatchRequest(CapabilityKitService capabilityKitService, Bundle bundle, Callback callback) {
        return capabilityKitService.processRequest(bundle, callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Call.CallStub() {
            @Override
            public void enqueue(Bundle bundle, Callback callback) {
                // A new ServiceCallback wraps each request, tagging every response with that
                // request's names.
                CapabilityKitService.dispatchRequest(CapabilityKitService.this, bundle, new ServiceCallback(bundle, callback));
            }

            @Override
            public Bundle execute(Bundle bundle) {
                // A null callback selects the synchronous branch of processRequest.
                return CapabilityKitService.dispatchRequest(CapabilityKitService.this, bundle, null);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
