/*
 * Stand-in for the Honor Awareness kit's client (the class lost its package; its callers name it in
 * `unnamed`), not rebuilt: the device's awareness service is not here, so no request is sent; a snapshot
 * request's receiver is answered at once with a failure (-1) and no data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.awareness.client.serviceInterface.AwarenessRequest;
import com.hihonor.awareness.client.serviceInterface.SnapshotResponse;
import com.hihonor.awareness.client.serviceInterface.SnapshotRspListener;

public final class AwarenessClient {
    private static final String TAG = "AwarenessClient";
    private static final AwarenessClient INSTANCE = new AwarenessClient();

    private AwarenessClient() {
    }

    public static AwarenessClient getInstance(Context context) {
        return INSTANCE;
    }

    /** Returns whether the request reached the awareness service (never, here). */
    public boolean sendRequest(AwarenessRequest request) {
        Log.i(TAG, "no awareness service for " + request.getAction());
        IBinder receiver = request.parameters == null ? null : request.parameters.getBinder("on_envelope_receiver");
        IInterface local = receiver == null ? null
                : receiver.queryLocalInterface("com.hihonor.awareness.client.serviceInterface.SnapshotRspListener");
        if (local instanceof SnapshotRspListener) {
            try {
                ((SnapshotRspListener) local).onReceive(new SnapshotResponse(-1, new Bundle()));
            } catch (RemoteException e) {
                Log.w(TAG, "snapshot receiver failed", e);
            }
        }
        return false;
    }
}
