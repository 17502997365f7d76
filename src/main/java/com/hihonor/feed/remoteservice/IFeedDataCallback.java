/*
 * Carries feed-related callbacks across a process boundary through Binder: a caller holds an
 * IFeedDataCallback, which is either the local object or a proxy that turns each call into a
 * Parcel sent with remote.transact, and the receiving side's stub decodes that Parcel in
 * onTransact and invokes its own implementation. Both sides must agree on the transaction codes
 * and on the exact order in which arguments and results are written and read. Methods that return
 * a value wait for a reply. Void methods are sent one-way and return without waiting. When the
 * remote side reports an unhandled code, the proxy can fall back to a process-wide default
 * implementation.
 */
package com.hihonor.feed.remoteservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each void method here is sent one-way by the proxy, so the caller gets no result and no
 * exception from the receiving side. The three methods that return a value block until the
 * receiving side replies.
 */
public interface IFeedDataCallback extends IInterface {
    
    void onFeedDataFail() throws RemoteException;
    
    List<String> getConfigData() throws RemoteException;

    void setFeedData(String feedData) throws RemoteException;

    void setInfoCardPosition(int position) throws RemoteException;
    
    int getInfoCardOffsetInScreen(boolean isLandscape, boolean isRtl)
            throws RemoteException;
    
    boolean isHiBoardShowPopupWindow() throws RemoteException;
    
    void onOpenAnimEnd() throws RemoteException;
    
    void dispatchResult(String result) throws RemoteException;
    
    /**
     * Receiving side of the callback: a subclass supplies the eight methods, and Binder delivers
     * incoming calls to onTransact, which maps each code to one of them.
     */
    abstract class FeedDataCallbackStub extends Binder implements IFeedDataCallback {
        public static final java.lang.String DESCRIPTOR = "com.hihonor.feed.remoteservice.IFeedDataCallback";

        /**
         * These codes are the wire contract shared by the stub and the proxy; they follow a
         * different order from the interface methods, and renumbering one breaks any peer built
         * against the old numbering.
         */
        static final int TRANSACTION_getInfoCardOffsetInScreen = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_setInfoCardPosition = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_setFeedData = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onFeedDataFail = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onOpenAnimEnd = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_getConfigData = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_dispatchResult = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_isHiBoardShowPopupWindow = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public FeedDataCallbackStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it directly, so asInterface skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a new proxy that wraps the binder.
         */
        public static IFeedDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFeedDataCallback) {
                return (IFeedDataCallback)iin;
            }
            return new FeedDataCallbackProxy(obj);
        }

        /**
         * Reads arguments in the same order the proxy wrote them; reading in any other order would
         * misdecode every later field.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query so a peer can check which interface
                    // this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getInfoCardOffsetInScreen: {
                    // Rejects a Parcel whose leading interface token differs from DESCRIPTOR, for
                    // example a caller bound to another interface that reuses the same code.
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: 1 for true, 0 for false, and any nonzero value is
                    // read back as true.
                    boolean isLandscape = data.readInt() != 0;
                    boolean isRtl = data.readInt() != 0;
                    int result = this.getInfoCardOffsetInScreen(isLandscape, isRtl);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setInfoCardPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // The one-way cases write nothing to reply, because the proxy sends them with
                    // a null reply Parcel.
                    this.setInfoCardPosition(_arg0);
                    return true;
                }
                case TRANSACTION_setFeedData: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setFeedData(_arg0);
                    return true;
                }
                case TRANSACTION_onFeedDataFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFeedDataFail();
                    return true;
                }
                case TRANSACTION_onOpenAnimEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onOpenAnimEnd();
                    return true;
                }
                case TRANSACTION_getConfigData: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.getConfigData();
                    // writeNoException must come before the result, because the proxy calls
                    // readException first and only then reads the list.
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_dispatchResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    dispatchResult(_arg0);
                    return true;
                }
                case TRANSACTION_isHiBoardShowPopupWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isHiBoardShowPopupWindow();
                    reply.writeNoException();
                    // Encoded as 1 or 0 to match the proxy's readInt() != 0 decoding.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // An unrecognised code goes to Binder's default handling, which reports it as
            // unhandled; the proxy sees this as a false transact status.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side used when the callback lives in another process: each method packs its
         * arguments after the interface token and sends them through remote.
         */
        public static class FeedDataCallbackProxy implements IFeedDataCallback {

            /**
             * Binder of the remote callback; asBinder hands it back so the same remote object can
             * be passed on or compared.
             */
            public IBinder remote;

            /**
             * Static and shared by all proxies in the process; it is used only when a transaction
             * comes back unhandled.
             */
            public static IFeedDataCallback defaultImpl;

            public FeedDataCallbackProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public int getInfoCardOffsetInScreen(boolean isLandscape, boolean isRtl)
                    throws RemoteException {
                // Two Parcels are taken from the pool, one for the request and one for the reply,
                // and both go back to the pool in the finally block.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isLandscape ? 1 : 0);
                    data.writeInt(isRtl ? 1 : 0);
                    // A flags value of 0 makes this a blocking call that fills reply before it
                    // returns.
                    boolean _status = remote.transact(TRANSACTION_getInfoCardOffsetInScreen,
                            data, reply, 0);
                    // A false status means the remote side did not handle the code. If a default
                    // implementation is set, the proxy answers from it locally. Otherwise it goes
                    // on and reads the reply.
                    if (!_status && FeedDataCallbackStub.getDefaultImpl() != null) {
                        return FeedDataCallbackStub.getDefaultImpl()
                                .getInfoCardOffsetInScreen(isLandscape, isRtl);
                    }
                    // Rethrows here any exception that the remote side wrote in place of
                    // writeNoException, before the int result is read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setInfoCardPosition(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call is queued and returns at once,
                    // with a null reply Parcel.
                    boolean _status = remote.transact(TRANSACTION_setInfoCardPosition, data,
                            null, 1);
                    if (!_status && FeedDataCallbackStub.getDefaultImpl() != null) {
                        FeedDataCallbackStub.getDefaultImpl().setInfoCardPosition(position);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFeedDataFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_onFeedDataFail, data, null, 1);
                    if (!_status && FeedDataCallbackStub.getDefaultImpl() != null) {
                        FeedDataCallbackStub.getDefaultImpl().onFeedDataFail();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setFeedData(String feedData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(feedData);
                    boolean _status = remote.transact(TRANSACTION_setFeedData, data, null, 1);
                    if (!_status && FeedDataCallbackStub.getDefaultImpl() != null) {
                        FeedDataCallbackStub.getDefaultImpl().setFeedData(feedData);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onOpenAnimEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_onOpenAnimEnd, data, null, 1);
                    if (!_status && FeedDataCallbackStub.getDefaultImpl() != null) {
                        FeedDataCallbackStub.getDefaultImpl().onOpenAnimEnd();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public List<String> getConfigData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Blocking call. The reply must hold the no-exception marker followed by the
                    // list that the stub wrote with writeStringList.
                    boolean _status = this.remote.transact(TRANSACTION_getConfigData, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConfigData();
                    }
                    reply.readException();
                    // createStringArrayList returns null when the remote implementation returned a
                    // null list, so callers must handle null as well as an empty list.
                    _result = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void dispatchResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    boolean _status = remote.transact(TRANSACTION_dispatchResult, data, null, 1);
                    if (!_status && FeedDataCallbackStub.getDefaultImpl() != null) {
                        FeedDataCallbackStub.getDefaultImpl().dispatchResult(result);
                        return;
                    }
                } finally {
                    data.recycle();
                }

            }

            @Override
            public boolean isHiBoardShowPopupWindow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_isHiBoardShowPopupWindow,
                            _data, _reply, 0);
                    if (!_status && IFeedDataCallback.FeedDataCallbackStub.getDefaultImpl()
                            != null) {
                        return IFeedDataCallback.FeedDataCallbackStub.getDefaultImpl()
                                .isHiBoardShowPopupWindow();
                    }
                    _reply.readException();
                    // Any nonzero int decodes as true; the stub sends 1 or 0.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Returns the fallback the proxies use; it is null unless something assigns
         * FeedDataCallbackProxy.defaultImpl.
         */
        public static IFeedDataCallback getDefaultImpl() {
            return FeedDataCallbackProxy.defaultImpl;
        }

    }

}
