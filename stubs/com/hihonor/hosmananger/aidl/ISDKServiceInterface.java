/*
 * Stand-in for the HOS manager's AIDL (com.hihonor.hosmananger.aidl): the service a command is
 * sent to, written as the AIDL compiler writes it (stub and proxy marshal the call over a Binder).
 */
package com.hihonor.hosmananger.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISDKServiceInterface extends IInterface {
    String DESCRIPTOR = "com.hihonor.hosmananger.aidl.ISDKServiceInterface";

    void callRemote(String cmdCode, String params, boolean isZip, IBinder callback, int versionCode)
            throws RemoteException;

    abstract class Stub extends Binder implements ISDKServiceInterface {
        static final int TRANSACTION_CALL_REMOTE = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISDKServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISDKServiceInterface) {
                return (ISDKServiceInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_CALL_REMOTE) {
                data.enforceInterface(DESCRIPTOR);
                callRemote(data.readString(), data.readString(), data.readInt() != 0, data.readStrongBinder(),
                        data.readInt());
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISDKServiceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void callRemote(String cmdCode, String params, boolean isZip, IBinder callback, int versionCode)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(cmdCode);
                    parcel.writeString(params);
                    parcel.writeInt(isZip ? 1 : 0);
                    parcel.writeStrongBinder(callback);
                    parcel.writeInt(versionCode);
                    remote.transact(TRANSACTION_CALL_REMOTE, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
