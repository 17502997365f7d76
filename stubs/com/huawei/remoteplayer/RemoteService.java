/*
 * Stand-in for WisePlayer's RemoteService (com.huawei.remoteplayer): the service that hosts the
 * player for ClientBinder. It serves the tree's ServiceBinder (the IRegistMediaPlay binder) and
 * releases it when the service goes. ServiceBinder is reached by name, so that this stand-in
 * builds while the media part keeps it out of the build; without it, binding gives no binder.
 * For ClientBinder to bind the service, the manifest must declare it.
 */
package com.huawei.remoteplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class RemoteService extends Service {
    private static final String TAG = "RemoteService";
    private static final String SERVICE_BINDER = "com.huawei.wiseplayer.remoteplayer.ServiceBinder";

    private Object serviceBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            serviceBinder = Class.forName(SERVICE_BINDER).getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "no player service binder: " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (serviceBinder == null) {
            return null;
        }
        try {
            return (IBinder) serviceBinder.getClass().getMethod("getBinder").invoke(serviceBinder);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "getBinder failed: " + e);
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (serviceBinder != null) {
            try {
                serviceBinder.getClass().getMethod("releaseBinder").invoke(serviceBinder);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "releaseBinder failed: " + e);
            }
            serviceBinder = null;
        }
        super.onDestroy();
    }
}
