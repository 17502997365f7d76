/*
 * Stand-in for the Honor Health app's data service binder interface (com.health.provider), as its
 * AIDL compiler writes it: getTodayData(types, callback) answers through the callback;
 * getHealthDataVersion() gives the service's data version.
 */
package com.health.provider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHealthDataService extends IInterface {
    String DESCRIPTOR = "com.health.provider.IHealthDataService";

    void getTodayData(int[] types, HealthDataTodayCallback callback) throws RemoteException;

    String getHealthDataVersion() throws RemoteException;

    abstract class IHealthDataServiceStub extends Binder implements IHealthDataService {
        static final int TRANSACTION_GET_TODAY_DATA = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_GET_HEALTH_DATA_VERSION = IBinder.FIRST_CALL_TRANSACTION + 1;

        public IHealthDataServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHealthDataService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHealthDataService) {
                return (IHealthDataService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_GET_TODAY_DATA) {
                data.enforceInterface(DESCRIPTOR);
                int[] types = data.createIntArray();
                HealthDataTodayCallback callback =
                        HealthDataTodayCallback.HealthDataTodayCallbackStub.asInterface(data.readStrongBinder());
                getTodayData(types, callback);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_GET_HEALTH_DATA_VERSION) {
                data.enforceInterface(DESCRIPTOR);
                String version = getHealthDataVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IHealthDataService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getTodayData(int[] types, HealthDataTodayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(types);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_GET_TODAY_DATA, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getHealthDataVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GET_HEALTH_DATA_VERSION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
