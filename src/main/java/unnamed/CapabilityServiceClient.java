/*
 * Keeps one Call to the bound service, with every write to the connection state made under the
 * pending list's lock. bind starts at most one bindService at a time. onServiceConnected stores
 * the interface, opens the latch that execute waits on, and replays the queued enqueue requests.
 * onServiceDisconnected clears the call and arms a fresh latch. execute never throws for a missing
 * or failing service; it returns a bundle whose resultCode isSuccess rejects.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Pair;

import com.hihonor.capability.Call;
import com.hihonor.capability.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Client of the capability kit's service (com.hihonor.capability.export.CapabilityKitService):
 * binds it and sends request bundles that name a service and one of its functions, either
 * synchronously (execute) or with a callback (enqueue). Requests queued before the binding is up
 * are sent once it is.
 */
public class CapabilityServiceClient {
    private static final String TAG = "CapabilityServiceClient";
    private static final String SERVICE_CLASS = "com.hihonor.capability.export.CapabilityKitService";
    /**
     * How long execute blocks a background thread waiting for the connection.
     */
    private static final long BIND_TIMEOUT_MS = 3000L;
    public static final int RESULT_SUCCESS = 0;
    /**
     * Also the default isSuccess uses when resultCode is absent, so a bundle without one counts as
     * failed.
     */
    public static final int RESULT_NOT_CONNECTED = 1001;

    private final Context context;
    private final List<Pair<Bundle, Callback>> pending = new ArrayList<>();
    /**
     * Volatile so execute and awaitCall can read it without the lock.
     */
    private volatile Call call;
    /**
     * Replaced on each disconnect so later waiters block until the next connection. A latch that
     * has already counted down stays open for good.
     */
    private volatile CountDownLatch connected = new CountDownLatch(1);
    /**
     * True while a bindService call is outstanding, so repeated bind calls do not start a second
     * one.
     */
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BleLog.info(TAG, "capability service connected");
            List<Pair<Bundle, Callback>> queued;
            // Setting call and taking the queue under one lock means each enqueue either sees the
            // call or lands in this copy, never neither.
            synchronized (pending) {
                call = Call.CallStub.asInterface(service);
                binding = false;
                queued = new ArrayList<>(pending);
                pending.clear();
            }
            connected.countDown();
            for (Pair<Bundle, Callback> request : queued) {
                // The replay goes through enqueue, which now finds call set and sends straight
                // away, in the order the requests were queued.
                enqueue(request.first, request.second);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BleLog.info(TAG, "capability service disconnected");
            synchronized (pending) {
                call = null;
                // With call null and binding false, the next execute or enqueue calls bindService
                // again.
                connected = new CountDownLatch(1);
            }
        }
    };

    public CapabilityServiceClient(Context context) {
        Context appContext = context.getApplicationContext();
        // Holding the application context means the connection does not keep a passed-in activity
        // alive. When getApplicationContext returns null, the given context is used.
        this.context = appContext != null ? appContext : context;
        bind();
    }

    private void bind() {
        synchronized (pending) {
            if (call != null || binding) {
                return;
            }
            Intent intent = new Intent().setClassName(context.getPackageName(), SERVICE_CLASS);
            try {
                // A false return or a SecurityException both leave binding false, so a later call
                // retries.
                binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                binding = false;
            }
            if (!binding) {
                BleLog.error(TAG, "bind capability service failed");
            }
        }
    }

    /**
     * A request for functionName of the service serviceName; the function's arguments go into the
     * same bundle.
     */
    public Bundle createRequestBundle(String serviceName, String functionName) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceName", serviceName);
        bundle.putString("functionName", functionName);
        return bundle;
    }

    /**
     * Runs the request and returns its answer; off the main thread it waits for the binding first.
     * Without a binding the answer carries RESULT_NOT_CONNECTED.
     */
    public Bundle execute(Bundle request) {
        Call current = awaitCall();
        if (current != null) {
            try {
                Bundle result = current.execute(request);
                // A null answer from the service is treated like no connection.
                if (result != null) {
                    return result;
                }
            } catch (RemoteException e) {
                BleLog.error(TAG, "execute failed");
            }
        }
        Bundle failed = new Bundle();
        failed.putInt("resultCode", RESULT_NOT_CONNECTED);
        return failed;
    }

    /**
     * Sends the request; its answers (one or more) arrive on the callback.
     */
    public void enqueue(Bundle request, Callback callback) {
        Call current;
        synchronized (pending) {
            current = call;
            // Added under the lock, so onServiceConnected cannot drain the list between the null
            // check and the add.
            if (current == null) {
                pending.add(new Pair<>(request, callback));
            }
        }
        if (current == null) {
            bind();
            return;
        }
        try {
            current.enqueue(request, callback);
        } catch (RemoteException e) {
            BleLog.error(TAG, "enqueue failed");
        }
    }

    public boolean isSuccess(Bundle response) {
        return response != null && response.getInt("resultCode", RESULT_NOT_CONNECTED) == RESULT_SUCCESS;
    }

    private Call awaitCall() {
        Call current = call;
        if (current != null) {
            return current;
        }
        bind();
        // On the main thread it never waits, because onServiceConnected is delivered there and
        // waiting would only block until the timeout. It returns whatever call holds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return call;
        }
        try {
            // The await result is ignored. After a timeout call is still null, and execute returns
            // the failure bundle.
            connected.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, then falls through to return call.
            Thread.currentThread().interrupt();
        }
        return call;
    }
}
