/*
 * Defines the client side of the awareness service's Binder call: a single accept method that
 * takes an AwarenessRequest and returns a boolean. asInterface returns the local object when the
 * binder lives in this process. Otherwise it wraps the binder in AwarenessServiceProxy, which
 * parcels the request and sends it as transaction 1. A static default implementation, when set,
 * takes the call if the remote side does not handle that transaction.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the awareness service.
 */
public interface IAwarenessService extends IInterface {
    boolean accept(AwarenessRequest request) throws RemoteException;

    abstract class AwarenessServiceStub extends Binder implements IAwarenessService {
        public AwarenessServiceStub() {

        }

        /**
         * cast Binder objects into AwarenessService
         */
        public static IAwarenessService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface("com.hihonor.awareness.client.serviceInterface"
                    + ".IAwarenessService");
            // queryLocalInterface returns an object only for a binder in the same process. In that
            // case accept runs directly, without parcelling.
            if (iIn != null && iIn instanceof IAwarenessService) {
                return (IAwarenessService) iIn;
            }
            return new AwarenessServiceProxy(obj);
        }

        public static IAwarenessService getDefaultImpl() {
            return AwarenessServiceProxy.sDefaultImpl;
        }


        /**
         * Agent Implementation Class of Service-Side Interface
         */
        public static class AwarenessServiceProxy implements IAwarenessService {
            public IBinder remote;
            public static IAwarenessService sDefaultImpl;
            public AwarenessServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean accept(AwarenessRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean flag = true;
                try {
                    data.writeInterfaceToken("com.hihonor.awareness.client.serviceInterface.IAwarenessService");
                    // A leading 1 or 0 tells the receiver whether a request follows, so a null
                    // request can be passed.
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the service's reply.
                    boolean result =
                        remote.transact(1, data, reply, 0);
                    // transact returns false when the remote side did not handle the code. The
                    // default implementation then serves the call, and the reply is not read.
                    if (!result && AwarenessServiceStub.getDefaultImpl() != null) {
                        return AwarenessServiceStub.getDefaultImpl().accept(request);
                    }
                    // Rethrows any exception the service wrote into the reply before the result
                    // int is read. A returned 0 means false, and any other value means true.
                    reply.readException();
                    int i = reply.readInt();
                    if (i == 0) {
                        flag = false;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return flag;
            }
        }
    }
}
