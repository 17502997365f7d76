/*
 * Singleton ServiceConnection that runs RequestCommands against ISDKServiceInterface. send runs a
 * command at once when a service is held. Otherwise it queues the command, and only the first
 * queuing caller starts bindService; the binding flag makes later callers wait. Connection stores
 * the interface and drains the queue. A failed bind or a disconnect drains it through failPending
 * instead, which answers each command with onRemoteError. State changes happen under the instance
 * lock, and commands run after it is released.
 */
package com.hihonor.hos_sdk_base.ipc.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import com.hihonor.hos_sdk_base.ipc.base.ContextHolder;
import com.hihonor.hos_sdk_base.ipc.model.CallResult;
import com.hihonor.hos_sdk_base.ipc.model.RequestCommand;
import com.hihonor.hos_sdk_base.utils.HosBaseSdkUtil;
import com.hihonor.hosmananger.aidl.ISDKServiceInterface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The binding to the HOS manager service. Commands sent before the service is connected wait and
 * go out on connection; when it can't be bound or goes away, each waiting command gets error
 * 1001.
 */
public final class HosServiceConnection implements ServiceConnection {
    private static final String TAG = "HosServiceConnection";

    /**
     * The service could not be bound, or disconnected before answering.
     */
    public static final int ERROR_NOT_CONNECTED = 1001;

    public static final HosServiceConnection instance = new HosServiceConnection();

    /**
     * Commands waiting for a connection, in send order; touched only under the lock.
     */
    private final List<RequestCommand> pending = new ArrayList<>();

    private ISDKServiceInterface service;

    /**
     * True from the first queued send until connection, disconnection or a failed bind, so one
     * bind at a time is started.
     */
    private boolean binding;

    private HosServiceConnection() {
    }

    /**
     * Sends the command now if the service is connected, else binds first.
     */
    public void send(RequestCommand command) {
        ISDKServiceInterface connected;
        synchronized (this) {
            connected = service;
            if (connected == null) {
                pending.add(command);
                if (binding) {
                    // A bind is already under way; this command runs with the others when it
                    // connects.
                    return;
                }
                binding = true;
            }
        }
        // Commands run, and the bind starts, outside the lock, so a slow remote call does not
        // block other senders.
        if (connected != null) {
            command.executeCommand(connected);
        } else if (!bind()) {
            // On false no connection callback is expected, so the queue, this command included, is
            // failed at once.
            failPending(ERROR_NOT_CONNECTED);
        }
    }

    private boolean bind() {
        Context context = ContextHolder.getInstance().appContext;
        if (context == null) {
            Log.e(TAG, "bind: no context, initHosBase was not called");
            return false;
        }
        Pair<String, String> target = HosBaseSdkUtil.actionAndPackageNamePair(context);
        // An empty action means no HOS manager service was found on the device.
        if (target.first == null || target.first.isEmpty()) {
            Log.e(TAG, "bind: no HOS manager service installed");
            return false;
        }
        Intent intent = new Intent(target.first);
        intent.setPackage(target.second);
        try {
            // True means onServiceConnected follows once the service is up; false fails the queue
            // in send.
            return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "bind: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ISDKServiceInterface connected = ISDKServiceInterface.Stub.asInterface(binder);
        List<RequestCommand> waiting;
        synchronized (this) {
            service = connected;
            binding = false;
            // The queue is copied and cleared under the lock and then run outside it, so sends
            // arriving meanwhile see the service and run directly.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (RequestCommand command : waiting) {
            command.executeCommand(connected);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            service = null;
            binding = false;
        }
        // Commands already handed to the service are not touched; only those still queued get the
        // error.
        failPending(ERROR_NOT_CONNECTED);
    }

    private void failPending(int code) {
        List<RequestCommand> waiting;
        synchronized (this) {
            // Reset so that the next send tries to bind again.
            binding = false;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (RequestCommand command : waiting) {
            onRemoteError(code, command);
        }
    }

    public void unbindService() {
        Context context = ContextHolder.getInstance().appContext;
        synchronized (this) {
            // Nothing to unbind when no service is held. Clearing service first makes later sends
            // queue and bind anew.
            if (service == null || context == null) {
                return;
            }
            service = null;
        }
        try {
            context.unbindService(this);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unbindService: " + e.getMessage());
        }
    }

    public void onTransactionTooLarge(String cmdCode, int size) {
        Log.e(TAG, "transaction too large: " + cmdCode + ", size " + size);
    }

    /**
     * Answers the command's caller with the error code instead of a service result.
     */
    public static void onRemoteError(int code, RequestCommand command) {
        // The caller gets the code and a message built from it, e.g. "hos base error 1001", under
        // the command's own cmd code.
        command.onRemoteResult(command.getCmdCode(), new CallResult(code, null, "hos base error " + code, false, null));
    }

    /**
     * The size of a result in kilobytes, the unit that the binder's transaction limit is checked in.
     */
    public static int getTransactionSize(String data) {
        if (data == null) {
            return 0;
        }
        // Integer division rounds down: a 1500-byte string counts as 1, and anything under 1024
        // bytes as 0. Bytes are counted in UTF-8, so a non-ASCII character adds 2 to 4.
        return data.getBytes(StandardCharsets.UTF_8).length / 1024;
    }
}
