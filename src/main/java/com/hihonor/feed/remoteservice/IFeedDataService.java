/*
 * Lets a caller drive a feed service in another process over Binder: asInterface gives either the
 * local service object or a proxy that writes the interface token and any argument into a Parcel
 * and sends it one-way, and the stub's onTransact checks the token, reads the argument and calls
 * the matching method. All seven methods return nothing and are sent with the one-way flag, so a
 * call only queues work on the service side and never waits for it or sees its exceptions. The
 * code numbers and argument encoding must match on both sides, and a default implementation can
 * take over calls that the remote side leaves unhandled.
 */
package com.hihonor.feed.remoteservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method is fire-and-forget from the caller's view. Since one-way calls from the same proxy
 * arrive in the order they were sent, a caller can rely on that order, for example setConfigData
 * before preload, but not on either call having finished.
 */
public interface IFeedDataService extends IInterface {
    
    void preload() throws RemoteException;

    void setConfigData(List<String> configData) throws RemoteException;
    
    void clearAllFeedActivity() throws RemoteException;
    
    void clear() throws RemoteException;
    
    void onDarkModeChanged() throws RemoteException;

    void dispatchSlideState(boolean started) throws RemoteException;
    
    void clearNewsDetailActivitry() throws RemoteException;

    abstract class FeedDataServiceStub extends Binder implements IFeedDataService {
        public static final java.lang.String DESCRIPTOR =
                "com.hihonor.feed.remoteservice.IFeedDataService";

        /**
         * Codes are matched numerically between stub and proxy, so they must stay the same on both
         * sides; declaration order here differs from the interface's method order and does not
         * matter.
         */
        static final int TRANSACTION_preload = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_setConfigData = (IBinder.FIRST_CALL_TRANSACTION + 1);
        
        static final int TRANSACTION_clear = (IBinder.FIRST_CALL_TRANSACTION + 2);
        
        static final int TRANSACTION_onDarkModeChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_dispatchSlideState = (IBinder.FIRST_CALL_TRANSACTION + 4);
        
        static final int TRANSACTION_clearAllFeedActivity = (IBinder.FIRST_CALL_TRANSACTION + 5);
        
        static final int TRANSACTION_clearNewsDetailActivitry = (IBinder.FIRST_CALL_TRANSACTION + 6);


        public FeedDataServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives the service object itself.
         * Any other binder is wrapped in a new FeedDataServiceProxy.
         */
        public static IFeedDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFeedDataService) {
                return (IFeedDataService)iin;
            }
            return new FeedDataServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // No case writes to reply, matching the proxies' one-way sends with a null reply
            // Parcel.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_preload: {
                    // The token check comes first in every case; a Parcel not written for this
                    // interface is refused before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.preload();
                    return true;
                }
                case TRANSACTION_setConfigData: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> _arg0;
                    // Reads back the list written by writeStringList; a null list sent by the
                    // proxy arrives as null, not as an empty list.
                    _arg0 = data.createStringArrayList();
                    this.setConfigData(_arg0);
                    return true;
                }
                case TRANSACTION_clear: {
                    data.enforceInterface(DESCRIPTOR);
                    clear();
                    return true;
                }
                case TRANSACTION_onDarkModeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    onDarkModeChanged();
                    return true;
                }
                case TRANSACTION_dispatchSlideState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy encodes started as 1 or 0; any nonzero value is taken as true.
                    boolean started = data.readInt() != 0;
                    dispatchSlideState(started);
                    return true;
                }
                case TRANSACTION_clearAllFeedActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    clearAllFeedActivity();
                    return true;
                }
                case TRANSACTION_clearNewsDetailActivitry: {
                    data.enforceInterface(DESCRIPTOR);
                    clearNewsDetailActivitry();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling and are reported as
            // unhandled, which the proxy treats as a false status.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy for a service in another process; remote is the binder that every call is sent
         * through.
         */
        public static class FeedDataServiceProxy implements IFeedDataService {

            public IBinder remote;

            /**
             * Fallback shared by every proxy in the process, consulted only when transact returns
             * false; nothing shown assigns it.
             */
            public static IFeedDataService defaultImpl;

            public FeedDataServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void preload() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 (IBinder.FLAG_ONEWAY) queues the call and returns without waiting, so
                    // no reply Parcel is needed.
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_preload, data, null, 1);
                    // When the remote side does not handle the code and a default implementation
                    // is set, the same call is repeated on it locally; otherwise the call ends
                    // silently.
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().preload();
                        return;
                    }
                } finally {
                    // The request Parcel goes back to the pool whether transact succeeds, returns
                    // false or throws.
                    data.recycle();
                }
            }

            @Override
            public void setConfigData(List<String> configData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList keeps element order and also encodes null, so the stub can
                    // tell a null list from an empty one.
                    data.writeStringList(configData);
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_setConfigData, data, null, 1);
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().setConfigData(configData);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
            
            @Override
            public void clearAllFeedActivity() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_clearAllFeedActivity, data, null, 1);
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().clearAllFeedActivity();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
            
            @Override
            public void clear() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_clear, data, null, 1);
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().clear();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDarkModeChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_onDarkModeChanged, data, null, 1);
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().onDarkModeChanged();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void dispatchSlideState(boolean started) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 for true and 0 for false to match the stub's readInt() != 0.
                    data.writeInt(started ? 1 : 0);
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_dispatchSlideState, data, null, 1);
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().dispatchSlideState(started);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void clearNewsDetailActivitry() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(FeedDataServiceStub.TRANSACTION_clearNewsDetailActivitry, data, null, 1);
                    if (!_status && FeedDataServiceStub.getDefaultImpl() != null) {
                        FeedDataServiceStub.getDefaultImpl().clearNewsDetailActivitry();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

        }

        /**
         * Reads the static fallback from FeedDataServiceProxy; it is null unless assigned
         * elsewhere.
         */
        public static IFeedDataService getDefaultImpl() {
            return FeedDataServiceProxy.defaultImpl;
        }

    }

}
