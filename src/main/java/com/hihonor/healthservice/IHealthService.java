/*
 * Entry point of the health service. A client wraps the service binder with
 * HealthServiceStub.asInterface and asks it for further binders, either by a string through
 * getInterface or by a Bundle through getInterface2. Each proxy call writes the interface token
 * and its argument, then sends a blocking transaction. It returns the IBinder read from the reply,
 * or the fallback's answer when transact returns false and a default is stored. The proxy keeps no
 * state besides the remote binder.
 */
package com.hihonor.healthservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 手环服务总aidl
 */
public interface IHealthService extends IInterface {

    /**
     * Returns a binder selected by the string; the proxy sends it under code 2.
     */
    IBinder getInterface(String token) throws RemoteException;

    /**
     * Bundle variant, sent under code 6; the proxy writes a 0 flag in place of a null Bundle.
     */
    IBinder getInterface2(Bundle bundle) throws RemoteException;

    abstract class HealthServiceStub extends Binder implements com.hihonor.healthservice.IHealthService {

        public static com.hihonor.healthservice.IHealthService asInterface(
            IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                .queryLocalInterface("com.hihonor.healthservice.IHealthService");
            if (((iin != null) && (iin instanceof com.hihonor.healthservice.IHealthService))) {
                return ((com.hihonor.healthservice.IHealthService) iin);
            }
            // A binder from another process is wrapped in a new proxy on each call.
            return new HealthServiceProxy2(obj);
        }

        public static com.hihonor.healthservice.IHealthService getDefaultImpl() {
            return HealthServiceProxy2.sDefaultImpl;
        }

        /**
         * These codes must equal the numbers used by the dispatcher on the other end; 6 and 2 are
         * fixed values, not derived from declaration order.
         */
        static final int TRANSACTION_getInterface2 = 6;

        static final int TRANSACTION_getInterface = 2;

        public static class HealthServiceProxy2 implements com.hihonor.healthservice.IHealthService {

            public IBinder mRemote;

            public HealthServiceProxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public IBinder getInterface(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result;
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IHealthService");
                    data.writeString(tag);
                    // Both branches assign result and return from inside try, so the finally block
                    // recycles the parcels on either path.
                    if (!this.mRemote.transact(HealthServiceStub.TRANSACTION_getInterface, data, reply, 0)
                        && com.hihonor.healthservice.IHealthService.HealthServiceStub.getDefaultImpl() != null) {
                        result = HealthServiceStub.getDefaultImpl().getInterface(tag);
                    } else {
                        reply.readException();
                        // readStrongBinder returns null when the other side wrote no binder, so
                        // the caller has to check before use.
                        result = reply.readStrongBinder();
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getInterface2(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result;
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IHealthService");
                    // Flag 1 is followed by the Bundle's contents; when bundle is null, 0 is
                    // written alone.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(HealthServiceStub.TRANSACTION_getInterface2, data, reply,
                        0) && com.hihonor.healthservice.IHealthService.HealthServiceStub
                        .getDefaultImpl() != null) {
                        result = HealthServiceStub.getDefaultImpl()
                            .getInterface2(bundle);
                    } else {
                        reply.readException();
                        result = reply.readStrongBinder();
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Fallback consulted only when transact returns false; it is null unless assigned.
             */
            public static com.hihonor.healthservice.IHealthService sDefaultImpl;
        }
    }
}
