/*
 * Binder interface by which a player reports events to a client. It has typed callbacks, error and
 * info events that return the client's boolean answer, and a liveness probe. Stub is the
 * implementing side: onTransact decodes each transaction code, calls the implementation and writes
 * any result back. Proxy is the calling side and writes arguments in exactly the order the Stub
 * reads them. A RemoteParameter travels behind a 1 or 0 presence flag so that null survives the
 * trip. When a transaction is not handled, Proxy falls back to a default implementation set for
 * the process.
 */
package com.huawei.wiseplayer.remoteplayer;

/**
 * callback interface class.
 */
public interface IMediaPlayCallBack extends android.os.IInterface {
    /**
     * Interface  class for callbacks.Called at server side.
     * @param what   what callback occurs.
     * @param parameter  paramenter to about the callback.
     */
    void callBack(int playId, int what,RemoteParameter parameter) throws android.os.RemoteException;
    /**
     * Check client is alive or not.
     * @return   return values representing the results.
     */
    boolean isClientAlive() throws android.os.RemoteException;

    /**
     * Interface  class for errors.
     * @param what   what callback occurs.
     */
    boolean onError(int playId, int what,int lastError,RemoteParameter parameter) throws android.os.RemoteException;
    /**
     * Interface  class for playing events.
     * @param what   what callback occurs.
     */
    boolean onInfo(int playId, int what,int extra,RemoteParameter parameter) throws android.os.RemoteException;

    /**
     * Default implementation for IMediaPlayCallBack.
     */
    public static class Default implements IMediaPlayCallBack {
        @Override
        public void callBack(int playId, int what,RemoteParameter parameterString) throws android.os.RemoteException {
        }
        /**
         * With no binder behind it, the default reports the client as not alive and marks every
         * error and info event as unhandled.
         */
        @Override
        public boolean isClientAlive() throws android.os.RemoteException {
            return false;
        }
        @Override
        public boolean onError(int playId, int what,int lastError,RemoteParameter parameterString) throws android.os.RemoteException {
            return false;
        }
        @Override
        public boolean onInfo(int playId, int what,int extra,RemoteParameter parameterString) throws android.os.RemoteException {
            return false;
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub of IMediaPlayCallBack, extends Binder,
     * implements IMediaPlayCallBack
     */
    public static abstract class Stub extends android.os.Binder implements IMediaPlayCallBack {

        /**
         * Must match the token the Proxy writes with writeInterfaceToken, because each
         * enforceInterface call checks the incoming parcel against it.
         */
        private static final java.lang.String DESCRIPTOR = "com.huawei.wiseplayer.remoteplayer.IMediaPlayCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object registered by the constructor when the binder is local to this
         * process, avoiding parceling. Otherwise it wraps the binder in a Proxy, and null maps to
         * null.
         */
        public static IMediaPlayCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMediaPlayCallBack))) {
                return ((IMediaPlayCallBack) iin);
            }
            return new IMediaPlayCallBack.Stub.Proxy(obj);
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
                case TRANSACTION_callBack: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    RemoteParameter _arg2;
                    // A nonzero flag means a RemoteParameter follows and is rebuilt through its
                    // CREATOR; zero means the sender passed null.
                    if ((0 != data.readInt())) {
                        _arg2 = RemoteParameter.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.callBack(_arg0, _arg1, _arg2);
                    // The no-exception header is written after the call so the Proxy's
                    // readException finds it first in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    // The third int is the error code, which the Proxy writes between what and the
                    // parameter flag.
                    _arg2 = data.readInt();
                    RemoteParameter _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = RemoteParameter.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    boolean _result = this.onError(_arg0, _arg1, _arg2,_arg3);
                    reply.writeNoException();
                    // The boolean goes back as an int after the exception header: 1 for true, 0
                    // for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    RemoteParameter _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = RemoteParameter.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    boolean _result = this.onInfo(_arg0, _arg1, _arg2,_arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Needs nothing but the interface token; the answer travels back as 1 or 0.
                case TRANSACTION_isClientAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isClientAlive();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static IMediaPlayCallBack getDefaultImpl() {
            return IMediaPlayCallBack.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Keeps only the first non-null implementation; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(IMediaPlayCallBack impl) {
            if ((IMediaPlayCallBack.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                IMediaPlayCallBack.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static class Proxy implements IMediaPlayCallBack {
            private android.os.IBinder mRemote;

            /**
             * Every method of this proxy transacts on this binder.
             */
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
            public void callBack(int id, int what,RemoteParameter parameterString) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(what);
                    // The flag comes before the parcelable so the Stub can tell null from a value.
                    // For example, a null parameter sends only id, what and 0.
                    if ((parameterString != null)) {
                        _data.writeInt(1);
                        parameterString.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A false result means the remote side did not handle the code. Only then is
                    // the default implementation used, if one is set, and the reply is skipped.
                    boolean _status = mRemote.transact(IMediaPlayCallBack.Stub.TRANSACTION_callBack, _data, _reply, 0);
                    if (!_status && IMediaPlayCallBack.Stub.getDefaultImpl() != null) {
                        IMediaPlayCallBack.Stub.getDefaultImpl().callBack(id, what, parameterString);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isClientAlive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IMediaPlayCallBack.Stub.TRANSACTION_isClientAlive, _data, _reply, 0);
                    if (!_status && IMediaPlayCallBack.Stub.getDefaultImpl() != null) {
                        // Returning inside the try still runs the finally block, so both parcels
                        // are recycled on this path too.
                        return IMediaPlayCallBack.Stub.getDefaultImpl().isClientAlive();
                    }
                    _reply.readException();
                    // The reply is read in the order the Stub wrote it: exception header first,
                    // then the 1 or 0 result.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onError(int id, int what,int lastError,RemoteParameter parameterString) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(what);
                    // lastError is written third to match the Stub's third readInt for this code.
                    _data.writeInt(lastError);
                    if ((parameterString != null)) {
                        _data.writeInt(1);
                        parameterString.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IMediaPlayCallBack.Stub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && IMediaPlayCallBack.Stub.getDefaultImpl() != null) {
                        return IMediaPlayCallBack.Stub.getDefaultImpl().onError(id, what,lastError, parameterString);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onInfo(int id, int what,int extra ,RemoteParameter parameterString) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(what);
                    // extra sits between what and the parameter flag, just as onError places
                    // lastError.
                    _data.writeInt(extra);
                    if ((parameterString != null)) {
                        _data.writeInt(1);
                        parameterString.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IMediaPlayCallBack.Stub.TRANSACTION_onInfo, _data, _reply, 0);
                    if (!_status && IMediaPlayCallBack.Stub.getDefaultImpl() != null) {
                        return IMediaPlayCallBack.Stub.getDefaultImpl().onInfo(id, what, extra, parameterString);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Shared by every Proxy in the process and set only through Stub.setDefaultImpl.
             */
            public static IMediaPlayCallBack sDefaultImpl;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: callBack 0, onError 1, onInfo 2 and
         * isClientAlive 3. Proxy and Stub both read these constants, so the two processes must be
         * built with the same values.
         */
        public static final int TRANSACTION_callBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_isClientAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_onInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
