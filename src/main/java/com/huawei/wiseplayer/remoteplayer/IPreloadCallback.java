/*
 * Defines a Binder callback for preload events carrying an int, a string and an optional
 * RemoteParameter, usable in one process or across processes. Stub.asInterface hands back a local
 * Stub as is, or wraps a foreign binder in a Proxy that marshals the arguments and sends
 * transaction 1. The remote Stub's onTransact reads them back in the same order and calls
 * onPreloadEvent. A default implementation, set at most once, is used when the remote side does
 * not handle the call.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPreloadCallback extends IInterface {
    void onPreloadEvent(int i, String str, RemoteParameter remoteParameter) throws RemoteException;

    abstract class Stub extends Binder implements IPreloadCallback {
        private static final String DESCRIPTOR = "com.huawei.wiseplayer.remoteplayer.IPreloadCallback";
        public static final int TRANSACTION_onPreloadEvent = 1;

        /**
         * Attaching under the descriptor lets queryLocalInterface return this object to callers in
         * the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPreloadCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Anything that is not a local IPreloadCallback gets a Proxy, so every call goes
            // through a Parcel.
            if (localInterface == null || !(localInterface instanceof IPreloadCallback)) {
                return new Proxy(binder);
            }
            return (IPreloadCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            RemoteParameter remoteParameter;
            if (code != 1) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // The descriptor token must lead the parcel, and the fields are read in exactly the
            // order Proxy.onPreloadEvent wrote them: int, string, presence flag, then the
            // parameter.
            data.enforceInterface(DESCRIPTOR);
            int readInt = data.readInt();
            String readString = data.readString();
            // A flag of 0 means the caller passed null, so no RemoteParameter bytes follow; any
            // other value means RemoteParameter.CREATOR reads one.
            if (data.readInt() != 0) {
                remoteParameter = RemoteParameter.CREATOR.createFromParcel(data);
            } else {
                remoteParameter = null;
            }
            onPreloadEvent(readInt, readString, remoteParameter);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IPreloadCallback {
            public static IPreloadCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onPreloadEvent(int i, String str, RemoteParameter remoteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeString(str);
                    // The 1/0 presence flag comes before the parameter so onTransact knows whether
                    // to unmarshal one; null arrives on the other side as null.
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Synchronous call; the default implementation runs only if transact says the
                    // code was unhandled and one is set, otherwise readException rethrows a remote
                    // exception.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPreloadEvent(i, str, remoteParameter);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Pooled parcels are returned even if the transaction or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IPreloadCallback iPreloadCallback) {
            // Keeps only the first non-null implementation and returns false on every later
            // attempt.
            if (Proxy.sDefaultImpl != null || iPreloadCallback == null) {
                return false;
            }
            Proxy.sDefaultImpl = iPreloadCallback;
            return true;
        }

        public static IPreloadCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation with a null binder.
     */
    class Default implements IPreloadCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onPreloadEvent(int i, String str, RemoteParameter remoteParameter) throws RemoteException {
        }
    }
}
