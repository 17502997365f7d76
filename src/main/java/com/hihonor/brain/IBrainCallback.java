/*
 * Binder interface that carries a result map back from the service through its one call, onResult,
 * sent as transaction code 1. Local callback objects extend Stub so that their binder can be
 * passed to the service. The other side calls through a Proxy, and asInterface chooses between the
 * two. Unlike IBrain's Proxy, this one has no default-implementation fallback and ignores
 * transact's return value.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBrainCallback extends IInterface {
    void onResult(Map<String, Object> map) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrainCallback {
        public Stub() {
            attachInterface(this, "com.hihonor.brain.IBrainCallback");
        }

        /**
         * The local object when the binder lives in this process, a Proxy otherwise, and null for
         * a null binder.
         */
        public static IBrainCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.brain.IBrainCallback");
            // instanceof is false for a null local interface, so a remote binder falls through to
            // a new Proxy.
            if (queryLocalInterface instanceof IBrainCallback) {
                return (IBrainCallback) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        /**
         * Sender side of the callback: marshals onResult's map and sends it as code 1.
         */
        public static class Proxy implements IBrainCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.brain.IBrainCallback
            public void onResult(Map<String, Object> map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.brain.IBrainCallback");
                    obtain.writeMap(map);
                    // Flags 0 make this a blocking two-way call, so the sender waits until the
                    // receiver's onResult returns.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // An exception written by the receiving side is rethrown here.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("com.hihonor.brain.IBrainCallback");
                // Runs the subclass's onResult, such as a ChainedCallback, with the map rebuilt
                // using this class's loader.
                onResult(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: reply with the interface descriptor
                reply.writeString("com.hihonor.brain.IBrainCallback");
                return true;
            }
        }
    }
}
