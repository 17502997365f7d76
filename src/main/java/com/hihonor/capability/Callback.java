/*
 * Defines a Binder interface with one call, onResponse(Bundle), used to deliver a result back to a
 * client. CallbackStub receives transaction 1 and hands onResponse the unparceled Bundle, or null
 * when the sender wrote flag 0. CallbackProxy writes that same layout over a remote binder. A
 * process-wide fallback can be installed with setDefaultImpl; the proxy uses it when the remote
 * reports the transaction as unhandled.
 */
package com.hihonor.capability;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Callback extends IInterface {
    public static abstract class CallbackStub extends Binder implements Callback {
        private static final String DESCRIPTOR = "com.hihonor.capability.Callback";
        /**
         * The stub and proxy both test the literal 1, so this constant must keep that value.
         */
        public static final int TRANSACTION_onResponse = 1;

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Yields null for a null binder, and the local object when the binder lives in this
         * process. Otherwise it yields a CallbackProxy that parcels each response.
         */
        public static Callback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof Callback)) {
                return (Callback) localInterface;
            }
            return new CallbackProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // The int flag tells whether a Bundle follows; a sender passing null produces flag
                // 0 and onResponse(null).
                onResponse(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: report the descriptor
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Sets the fallback at most once. It returns false and changes nothing when one is already
         * installed or the argument is null, so the first non-null callback wins.
         */
        public static boolean setDefaultImpl(Callback callback) {
            if (CallbackProxy.defaultImpl != null || callback == null) {
                return false;
            }
            CallbackProxy.defaultImpl = callback;
            return true;
        }

        public static Callback getDefaultImpl() {
            return CallbackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class CallbackProxy implements Callback {
            /**
             * Static and shared by all proxies; it is written only through setDefaultImpl.
             */
            public static Callback defaultImpl;
            public IBinder remote;

            public CallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public void onResponse(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false return from transact means code 1 was not handled. Only then, and
                    // only with a fallback installed, is the Bundle delivered to the fallback
                    // instead of the reply being read.
                    if (this.remote.transact(1, data, reply, 0) || CallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        CallbackStub.getDefaultImpl().onResponse(bundle);
                    }
                } finally {
                    // Pooled parcels are recycled in finally, whether the call returned normally
                    // or threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so the proxy can be written into another
                // parcel as the original object.
                return this.remote;
            }
        }
    }

    void onResponse(Bundle bundle) throws RemoteException;
}
