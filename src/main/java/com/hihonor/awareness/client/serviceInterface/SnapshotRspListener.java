/*
 * Receives snapshot responses from the service over Binder. A client subclasses
 * SnapshotRspListenerStub, implements onReceive and hands it to newSnapshotRequest, which stores
 * its binder. onTransact unpacks transaction 1 into a SnapshotResponse and calls onReceive with
 * it.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SnapshotRspListener extends IInterface {
    void onReceive(SnapshotResponse response) throws RemoteException;

    abstract class SnapshotRspListenerStub extends Binder implements SnapshotRspListener {
        public SnapshotRspListenerStub() {

            // Registers this object under the descriptor, so queryLocalInterface on its binder
            // finds it within the same process.
            attachInterface(this, "com.hihonor.awareness.client.serviceInterface.SnapshotRspListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
            switch (code) {
                // Replies with the descriptor string without checking an interface token, then
                // reaches the return true after the switch.
                case 1598968902:
                    reply.writeString("com.hihonor.awareness.client.serviceInterface.SnapshotRspListener");
                    break;
                case 1:
                    data.enforceInterface("com.hihonor.awareness.client.serviceInterface.SnapshotRspListener");
                    SnapshotResponse rsp = null;
                    // A 0 flag means the sender passed no response, so onReceive receives null.
                    if (data.readInt() != 0) {
                        rsp = SnapshotResponse.CREATOR.createFromParcel(data);
                    }
                    onReceive(rsp);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
