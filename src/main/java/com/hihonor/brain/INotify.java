/*
 * Binder interface with two calls: code 1, onNotify, carries a map and returns no data; code 2,
 * request, sends a string and reads back a string. Only the receiving Stub is defined here.
 * AbstractReceiverService returns a subclass of it from onBind.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface INotify extends IInterface {
    public static final String DESCRIPTOR = "com.hihonor.brain.INotify";

    void onNotify(Map<String, Object> map) throws RemoteException;

    String request(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements INotify {
        public Stub() {
            attachInterface(this, INotify.DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks dispatch by code. A code that is neither 1, 2 nor the interface
            // query falls to Binder, 2 is handled as request, and 1 falls through to onNotify at
            // the end.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // INTERFACE_TRANSACTION: reply with the interface descriptor
                    reply.writeString(INotify.DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(INotify.DESCRIPTOR);
                String _result = request(data.readString());
                reply.writeNoException();
                // The result is written after the no-exception marker, which is the order a caller
                // must read it in.
                reply.writeString(_result);
                return true;
            }
            data.enforceInterface(INotify.DESCRIPTOR);
            // The map is rebuilt with this class's loader before it reaches the subclass's
            // handleNotify through onNotify.
            onNotify(data.readHashMap(getClass().getClassLoader()));
            reply.writeNoException();
            return true;
        }
    }
}
