/*
 * Lets a caller in another process obtain a ParcelFileDescriptor from the service over Binder. The
 * stub answers the single code by calling getFileDescriptor and writing a presence marker followed
 * by the descriptor. The proxy reads that marker back and rebuilds the descriptor or returns null.
 * asInterface chooses between the local object and the proxy.
 */
package com.hihonor.feed.remoteservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IFeedMemoryFileService extends IInterface {
    
    ParcelFileDescriptor getFileDescriptor() throws RemoteException;

    abstract class FeedMemoryFileServiceStub extends Binder implements IFeedMemoryFileService {
        public static final java.lang.String DESCRIPTOR = "com.hihonor.feed.remoteservice.IFeedMemoryFileService";

        public FeedMemoryFileServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, the local service object when it was registered in this
         * process, and otherwise a proxy around the binder.
         */
        public static IFeedMemoryFileService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFeedMemoryFileService) {
                return (IFeedMemoryFileService)iin;
            }
            return new FeedMemoryFileServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getFileDescriptor: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelFileDescriptor _result;
                    _result = getFileDescriptor();
                    reply.writeNoException();
                    // A leading 1 or 0 tells the proxy whether a descriptor follows, so a null
                    // result crosses the boundary as null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // With PARCELABLE_WRITE_RETURN_VALUE, ParcelFileDescriptor closes its own
                        // descriptor once written, so the implementation should hand over a
                        // descriptor it no longer needs.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Only code this interface handles; the proxy sends it and the stub's switch matches it.
         */
        static final int TRANSACTION_getFileDescriptor = (IBinder.FIRST_CALL_TRANSACTION);

        public static class FeedMemoryFileServiceProxy implements IFeedMemoryFileService {

            public IBinder remote;

            public static IFeedMemoryFileService defaultImpl;

            public FeedMemoryFileServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public android.os.ParcelFileDescriptor getFileDescriptor() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                android.os.ParcelFileDescriptor _result;
                try {
                    data.writeInterfaceToken(FeedMemoryFileServiceStub.DESCRIPTOR);
                    // Blocking call with flags 0; the reply holds the no-exception marker, then
                    // the presence int, then the descriptor if present.
                    boolean _status = remote.transact(FeedMemoryFileServiceStub.TRANSACTION_getFileDescriptor, data, reply, 0);
                    // If the remote side leaves the code unhandled and a default implementation is
                    // set, its descriptor is returned instead.
                    if (!_status && FeedMemoryFileServiceStub.getDefaultImpl() != null) {
                        return FeedMemoryFileServiceStub.getDefaultImpl().getFileDescriptor();
                    }
                    reply.readException();
                    // Zero means the service returned null; any other value means a descriptor
                    // follows and is rebuilt through CREATOR.
                    if ((0 != reply.readInt())) {
                        _result = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

        }

        public static IFeedMemoryFileService getDefaultImpl() {
            return FeedMemoryFileServiceProxy.defaultImpl;
        }

    }

}
