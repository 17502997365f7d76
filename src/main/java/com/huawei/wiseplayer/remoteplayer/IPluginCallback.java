/*
 * Defines a one-method Binder callback that delivers a single string to a plugin-install listener,
 * in the same process or across processes. Stub.asInterface returns a local Stub directly;
 * otherwise a Proxy writes the descriptor token and the string into a Parcel and sends transaction
 * 1, which the remote Stub's onTransact reads back in the same order. A default implementation,
 * set at most once, is used when the remote side does not handle the call.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPluginCallback extends IInterface {
    void onPluginInstall(String str) throws RemoteException;

    abstract class Stub extends Binder implements IPluginCallback {
        private static final String DESCRIPTOR = "com.huawei.wiseplayer.remoteplayer.IPluginCallback";
        public static final int TRANSACTION_onPluginInstall = 1;

        /**
         * Registering under the descriptor is what lets queryLocalInterface find this object when
         * caller and callee share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or one registered under another type, is wrapped in a
            // Proxy so calls are marshalled.
            if (localInterface == null || !(localInterface instanceof IPluginCallback)) {
                return new Proxy(binder);
            }
            return (IPluginCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Rejects a parcel whose leading token is not this descriptor; writeNoException is
            // what lets the caller's readException return normally.
            data.enforceInterface(DESCRIPTOR);
            onPluginInstall(data.readString());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IPluginCallback {
            public static IPluginCallback sDefaultImpl;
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
            public void onPluginInstall(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // Flags 0 make the call synchronous. The default implementation runs only when
                    // transact reports the code unhandled and a default is set; otherwise
                    // readException rethrows any exception the remote side reported.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPluginInstall(str);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both pooled parcels go back even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IPluginCallback iPluginCallback) {
            // Only the first non-null implementation is kept; later calls return false.
            if (Proxy.sDefaultImpl != null || iPluginCallback == null) {
                return false;
            }
            Proxy.sDefaultImpl = iPluginCallback;
            return true;
        }

        public static IPluginCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements IPluginCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onPluginInstall(String str) throws RemoteException {
        }
    }
}
