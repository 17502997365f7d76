/*
 * Defines a Binder interface with two operations: an asynchronous enqueue that takes a request
 * Bundle and a Callback binder, and a synchronous execute that returns a reply Bundle. CallStub is
 * the receiving side; its onTransact unpacks transaction 1 into enqueue and transaction 2 into
 * execute, and subclasses supply both methods. CallProxy is the calling side; it writes the
 * interface token, a presence flag and the Bundle, sends the matching code over the held binder,
 * and reads the reply. asInterface chooses between the two, so the Parcel layout written by the
 * proxy must match the stub's reads exactly.
 */
package com.hihonor.capability;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Call extends IInterface {
    public static abstract class CallStub extends Binder implements Call {
        /**
         * Token written first by the proxy and checked by enforceInterface on the stub side; if
         * the two strings differ, every incoming call is rejected with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.hihonor.capability.Call";

        public CallStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the same object when queryLocalInterface finds
         * an in-process Call, so no parceling happens. Otherwise it returns a new CallProxy that
         * marshals every call.
         */
        public static Call asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof Call)) {
                return (Call) localInterface;
            }

            return new CallProxy(binder);
        }

        /**
         * Reads the static fallback held by CallProxy. The proxy only uses it when transact
         * reports a code as unhandled.
         */
        public static Call getDefaultImpl() {
            return CallProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction 1 reads an int flag, then the Bundle only if the flag is nonzero, so a
            // null request arrives as null. It then reads the callback binder, wrapped by
            // Callback.CallbackStub.asInterface, which keeps null as null.
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                enqueue((data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null), Callback.CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                // After the exception header, the reply holds 1 followed by the Bundle, or just 0
                // for a null result. This mirrors what CallProxy.execute reads back.
                Bundle result = execute((data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null));
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    // Flag 1 marks the Bundle as a return value, not an argument.
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: report the descriptor
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class CallProxy implements Call {
            /**
             * Static, so one fallback is shared by every CallProxy in the process rather than held
             * per binder.
             */
            public static Call defaultImpl;
            public IBinder remote;

            public CallProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public void enqueue(Bundle bundle, Callback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CallStub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // transact returns false when the remote does not handle code 1. Only then,
                    // and only if a fallback exists, is the call forwarded to it; otherwise
                    // readException rethrows any exception the stub reported.
                    if (this.remote.transact(1, data, reply, 0) || CallStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        CallStub.getDefaultImpl().enqueue(bundle, callback);
                    }
                } finally {
                    // Both parcels come from the Parcel pool. They are returned in finally so that
                    // an exception from the remote or from readException does not leak them.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle execute(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CallStub.DESCRIPTOR);
                    Bundle result = null;
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // On a handled transaction, readException comes first because the stub writes
                    // the exception header before the presence flag. The flag then decides whether
                    // a Bundle follows; 0 yields null.
                    if (this.remote.transact(2, data, reply, 0) || CallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = Bundle.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    }

                    return CallStub.getDefaultImpl().execute(bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this, so handing the proxy to another call passes
                // along the original remote object.
                return this.remote;
            }
        }
    }

    void enqueue(Bundle bundle, Callback callback) throws RemoteException;

    Bundle execute(Bundle bundle) throws RemoteException;
}
