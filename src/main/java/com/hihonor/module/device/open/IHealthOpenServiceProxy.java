/*
 * Defines a Binder interface whose two calls each return an IBinder: getService takes no arguments
 * and openConnection sends a Bundle. Stub.asInterface returns the in-process implementation when
 * one matches the descriptor, and otherwise wraps the binder in Proxy2. Proxy2 marshals each call
 * into a Parcel headed by the interface token, transacts with code 1 for getService or 2 for
 * openConnection, and reads the returned binder from the reply.
 */
package com.hihonor.module.device.open;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHealthOpenServiceProxy extends IInterface {

    public abstract class Stub extends Binder implements IHealthOpenServiceProxy {
        public static final int defaultCode = 0;

        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static IHealthOpenServiceProxy asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.hihonor.module.device.open.IHealthOpenServiceProxy");
            if (local instanceof IHealthOpenServiceProxy) {
                return (IHealthOpenServiceProxy) local;
            }
            return new Proxy2(binder);
        }

        public static class Proxy2 implements IHealthOpenServiceProxy {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.module.device.open.IHealthOpenServiceProxy
            public IBinder openConnection(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.module.device.open.IHealthOpenServiceProxy");
                    // The leading 1 marks a present Bundle, the same marker getDeviceInfo's reply
                    // is checked for. bundle must not be null, because it is written
                    // unconditionally and a null would throw NullPointerException before any
                    // transaction.
                    obtain.writeInt(1);
                    bundle.writeToParcel(obtain, 0);
                    if (!this.remote.transact(2, obtain, obtain2, 0)) {
                        int i = Stub.defaultCode;
                    }
                    // readException rethrows a service-side exception before the binder is read.
                    // readStrongBinder returns null if the service wrote no binder.
                    obtain2.readException();
                    return obtain2.readStrongBinder();
                } finally {
                    // The reply Parcel is recycled first and then the request, even when transact
                    // or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.hihonor.module.device.open.IHealthOpenServiceProxy
            public IBinder getService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.module.device.open.IHealthOpenServiceProxy");
                    // getService sends only the token under code 1, while openConnection uses code
                    // 2, and the service side must use the same codes.
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int i = Stub.defaultCode;
                    }
                    obtain2.readException();
                    return obtain2.readStrongBinder();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    IBinder openConnection(Bundle bundle) throws RemoteException;

    IBinder getService() throws RemoteException;
}
