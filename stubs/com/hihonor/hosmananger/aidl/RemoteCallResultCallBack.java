/*
 * Stand-in for the HOS manager's AIDL (com.hihonor.hosmananger.aidl): the callback a remote call's
 * result comes back through, written as the AIDL compiler writes it (stub and proxy marshal the
 * call over a Binder).
 */
package com.hihonor.hosmananger.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteCallResultCallBack extends IInterface {
    String DESCRIPTOR = "com.hihonor.hosmananger.aidl.RemoteCallResultCallBack";

    void onRemoteCallResult(String requestId, int code, String data, String msg, boolean isZip, Bundle bundle)
            throws RemoteException;

    abstract class Stub extends Binder implements RemoteCallResultCallBack {
        static final int TRANSACTION_ON_REMOTE_CALL_RESULT = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallResultCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteCallResultCallBack) {
                return (RemoteCallResultCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_REMOTE_CALL_RESULT) {
                data.enforceInterface(DESCRIPTOR);
                String requestId = data.readString();
                int resultCode = data.readInt();
                String resultData = data.readString();
                String msg = data.readString();
                boolean isZip = data.readInt() != 0;
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onRemoteCallResult(requestId, resultCode, resultData, msg, isZip, bundle);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteCallResultCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRemoteCallResult(String requestId, int code, String data, String msg, boolean isZip,
                    Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    parcel.writeInt(code);
                    parcel.writeString(data);
                    parcel.writeString(msg);
                    parcel.writeInt(isZip ? 1 : 0);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_ON_REMOTE_CALL_RESULT, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
