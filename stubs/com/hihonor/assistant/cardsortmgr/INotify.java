/*
 * Stand-in for the YOYO card-sort manager's binder interfaces (com.hihonor.assistant.cardsortmgr), as
 * their AIDL compiler writes them: the assistant notifies the negative screen of an operation on a
 * card (a map), with a callback for the answer (a map).
 */
package com.hihonor.assistant.cardsortmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface INotify extends IInterface {
    String DESCRIPTOR = "com.hihonor.assistant.cardsortmgr.INotify";

    void onNotify(Map operationData, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements INotify {
        static final int TRANSACTION_ON_NOTIFY = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INotify asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INotify) {
                return (INotify) local;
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
            if (code == TRANSACTION_ON_NOTIFY) {
                data.enforceInterface(DESCRIPTOR);
                Map operationData = data.readHashMap(getClass().getClassLoader());
                ICallback callback = ICallback.Stub.asInterface(data.readStrongBinder());
                onNotify(operationData, callback);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements INotify {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotify(Map operationData, ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(operationData);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_ON_NOTIFY, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
