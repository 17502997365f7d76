/*
 * Binder interface that delivers a download event, carried as one JSON string, to another process.
 * Stub is the receiving side: onTransact unpacks the string and calls the implementor's
 * onDownloadEvent. Proxy is the sending side: it writes the interface token and the string into a
 * parcel and transacts on the remote binder. If the transaction is not handled, Proxy falls back
 * to a default implementation set for the whole process. Default does nothing and has no binder.
 */
package com.huawei.wiseplayer.remoteplayer;

/**
 * Download callback interface class.
 */

public interface IDownloadCallback extends android.os.IInterface {

    /**
     * Notifies a download event.
     *
     * @param json - event content
     */
    public void onDownloadEvent(String json) throws android.os.RemoteException;

    /**
     * Default implementation for IDownloadCallback.
     */
    public static class Default implements IDownloadCallback {
        @Override
        public void onDownloadEvent(String json) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub of IDownloadCallback, extends Binder,
     * implements IDownloadCallback
     */
    public static abstract class Stub extends android.os.Binder implements IDownloadCallback {
        private static final java.lang.String DESCRIPTOR = "com.huawei.wiseplayer.remoteplayer.IDownloadCallback";

        /**
         * Transaction code shared by Proxy and onTransact, so both sides must agree on it.
         */
        public static final int TRANSACTION_onDownloadEvent = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder was created in this process, because the
         * constructor registered it with attachInterface, so calls skip parceling. Any other
         * binder is wrapped in a Proxy, and null maps to null.
         */
        public static IDownloadCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDownloadCallback))) {
                return ((IDownloadCallback) iin);
            }
            return new IDownloadCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDownloadEvent: {
                    // Rejects a parcel whose interface token, written first by the Proxy, does not
                    // match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onDownloadEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IDownloadCallback {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDownloadEvent(String json) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDownloadEvent, _data, _reply, 0);
                    // A false from transact means the code was not handled. Only then, and only if
                    // a default implementation is set, the event goes to it and no reply is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadEvent(json);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static IDownloadCallback sDefaultImpl;
        }

        /**
         * Keeps only the first non-null implementation; any later call returns false and leaves it
         * unchanged.
         */
        public static boolean setDefaultImpl(IDownloadCallback impl) {
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IDownloadCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
