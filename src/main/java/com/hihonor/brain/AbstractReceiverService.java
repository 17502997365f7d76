/*
 * Base class for a bound Android service that gives clients an INotify binder and forwards both of
 * its calls to the subclass. One-way notifications go to the abstract handleNotify. Requests go to
 * handleRequest, which by default logs and replies with an empty string. The lifecycle callbacks
 * only log or defer to Service.
 */
package com.hihonor.brain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import com.hihonor.servicecore.utils.Logger;

public abstract class AbstractReceiverService extends Service {
    public abstract void handleNotify(Map<String, Object> map);

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Logger.Companion.i("BrainReceiverService", "onCreate");
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        Logger.Companion.i("BrainReceiverService", "onDestroy");
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Logger.Companion.i("BrainReceiverService", "onBind");
        // A new binder object is created on each onBind call. For callers in another process, both
        // methods run on a binder thread rather than the main thread.
        return new INotify.Stub() {
            @Override // com.hihonor.brain.INotify
            public void onNotify(Map map) throws RemoteException {
                AbstractReceiverService.this.handleNotify(map);
            }

            @Override // com.hihonor.brain.INotify
            public String request(String data) throws RemoteException {
                return AbstractReceiverService.this.handleRequest(data);
            }
        };
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Subclasses override this to answer request calls. INotify.Stub writes the returned string
     * into the binder reply.
     */
    public String handleRequest(String data) {
        Logger.Companion.i("BrainReceiverService", "request");
        return "";
    }
}
