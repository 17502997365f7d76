/*
 * Binder interface with one call, executeTrigger, which sends a parameter map and an optional
 * callback binder as transaction code 1. Stub is the receiving side and turns that transaction
 * back into an executeTrigger call. asInterface returns the local Stub for an in-process binder
 * and a Proxy otherwise. Proxy marshals the map and callback and sends them as a blocking call.
 * Both sides write and enforce the same descriptor string, and a mismatch makes enforceInterface
 * throw.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBrain extends IInterface {
    void executeTrigger(Map<String, Object> map, IBrainCallback iBrainCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrain {
        public Stub() {
            attachInterface(this, "com.hihonor.brain.IBrain");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Service side of executeTrigger: reads the map and then the callback binder, in the order
         * that Proxy writes them.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("com.hihonor.brain.IBrain");
                // The map is read with this class's loader so that its values can be unparceled. A
                // missing callback binder comes back as null from asInterface.
                executeTrigger(data.readHashMap(getClass().getClassLoader()),
                        IBrainCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                // Any other code goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: reply with the interface descriptor
                reply.writeString("com.hihonor.brain.IBrain");
                return true;
            }
        }

        /**
         * Null unless something assigns Proxy.defaultImpl. Proxy uses it only when transact
         * returns false.
         */
        public static IBrain getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static IBrain asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.brain.IBrain");
            // A binder living in this process returns the Stub itself, so calls become direct
            // method calls with no parceling.
            if (queryLocalInterface != null && (queryLocalInterface instanceof IBrain)) {
                return (IBrain) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements IBrain {
            public static IBrain defaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.brain.IBrain
            public void executeTrigger(Map<String, Object> params, IBrainCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.brain.IBrain");
                    obtain.writeMap(params);
                    // A null callback is written as a null binder, which the receiving side's
                    // asInterface turns back into null.
                    obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Fall back to the default implementation when the remote side does not handle the call
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().executeTrigger(params, callback);
                        return;
                    }
                    // If the remote side wrote an exception into the reply, it is rethrown here.
                    obtain2.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
