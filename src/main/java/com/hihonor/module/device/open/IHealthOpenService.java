/*
 * Defines a Binder interface with calls that return an int state, return a Bundle, and register or
 * unregister a listener keyed by a string. Stub.asInterface turns an IBinder into an
 * IHealthOpenService: it returns the local object when one matches the descriptor, and otherwise
 * wraps the binder in Proxy2. Each Proxy2 method writes the interface token and its arguments into
 * a request Parcel, sends it with transact, checks the reply for an exception and then reads the
 * result. Both Parcels are recycled in finally, whether or not the call throws.
 */
package com.hihonor.module.device.open;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.module.device.open.listener.IDeviceStateToThirdAppListener;

public interface IHealthOpenService extends IInterface {

    public abstract class Stub extends Binder implements IHealthOpenService {
        public static final int defaultCode = 0;

        /**
         * A null binder yields null. The descriptor must match the one the service side attaches,
         * or the local lookup fails and a Proxy2 is returned even within the same process.
         */
        public static IHealthOpenService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.hihonor.module.device.open.IHealthOpenService");
            if (local instanceof IHealthOpenService) {
                return (IHealthOpenService) local;
            }
            return new Proxy2(binder);
        }

        /**
         * Client-side proxy. Transaction codes are getDeviceInfo 1, getConnectionState 2,
         * registerListener 4 and unregisterListener 5; the service side must use the same numbers.
         */
        public static class Proxy2 implements IHealthOpenService {
            /**
             * Every transaction goes through this binder, and asBinder hands back the same object.
             */
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.module.device.open.IHealthOpenService
            public int registerListener(String str, IDeviceStateToThirdAppListener iDeviceStateToThirdAppListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token goes first so the receiving side can check that the call targets
                    // this interface. The arguments follow in declaration order.
                    obtain.writeInterfaceToken("com.hihonor.module.device.open.IHealthOpenService");
                    obtain.writeString(str);
                    // A null listener is sent as a null binder instead of failing here. Otherwise
                    // its binder is passed so the service can call back across processes.
                    obtain.writeStrongBinder(iDeviceStateToThirdAppListener != null ? iDeviceStateToThirdAppListener.asBinder() : null);
                    // When transact returns false, execution still goes on to readException and
                    // reads the reply.
                    if (!this.remote.transact(4, obtain, obtain2, 0)) {
                        int i2 = Stub.defaultCode;
                    }
                    // readException rethrows an exception that the service wrote into the reply,
                    // so the int result is read only when the call succeeded.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.hihonor.module.device.open.IHealthOpenService
            public int getConnectionState() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.module.device.open.IHealthOpenService");
                    // Sends only the token, since this call takes no arguments. The reply holds an
                    // exception marker and then the int.
                    if (!this.remote.transact(2, obtain, obtain2, 0)) {
                        int i = Stub.defaultCode;
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.hihonor.module.device.open.IHealthOpenService
            public Bundle getDeviceInfo() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                Bundle bundle = null;
                try {
                    obtain.writeInterfaceToken("com.hihonor.module.device.open.IHealthOpenService");
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int i = Stub.defaultCode;
                    }
                    obtain2.readException();
                    // A leading int of 0 in the reply marks an absent Bundle and leaves bundle
                    // null. Any other value means Bundle data follows and is unparcelled.
                    if (obtain2.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(obtain2);
                    }
                    return bundle;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.hihonor.module.device.open.IHealthOpenService
            public int unregisterListener(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.module.device.open.IHealthOpenService");
                    // Only the string key is sent, and the service has to match it against the key
                    // given to registerListener.
                    obtain.writeString(str);
                    if (!this.remote.transact(5, obtain, obtain2, 0)) {
                        int i = Stub.defaultCode;
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    int getConnectionState() throws RemoteException;

    Bundle getDeviceInfo() throws RemoteException;

    int unregisterListener(String str) throws RemoteException;

    int registerListener(String str, IDeviceStateToThirdAppListener iDeviceStateToThirdAppListener) throws RemoteException;
}
