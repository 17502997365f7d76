/*
 * Stand-in for the Honor Health app's today-data callback binder interface (com.health.provider),
 * as its AIDL compiler writes it: onSuccess(Bundle) with the data, onFail(code, message).
 */
package com.health.provider;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HealthDataTodayCallback extends IInterface {
    String DESCRIPTOR = "com.health.provider.HealthDataTodayCallback";

    void onSuccess(Bundle extras) throws RemoteException;

    void onFail(int errorCode, String msg) throws RemoteException;

    abstract class HealthDataTodayCallbackStub extends Binder implements HealthDataTodayCallback {
        static final int TRANSACTION_ON_SUCCESS = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ON_FAIL = IBinder.FIRST_CALL_TRANSACTION + 1;

        public HealthDataTodayCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HealthDataTodayCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HealthDataTodayCallback) {
                return (HealthDataTodayCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ON_SUCCESS: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onSuccess(extras);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ON_FAIL: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String msg = data.readString();
                    onFail(errorCode, msg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements HealthDataTodayCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_ON_SUCCESS, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_ON_FAIL, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
