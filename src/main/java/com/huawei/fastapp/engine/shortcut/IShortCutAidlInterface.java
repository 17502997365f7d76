/*
 * Defines the Binder IPC contract for asking another process to add a desktop shortcut for a fast
 * app. A service subclasses Stub to receive calls, and a client uses Proxy to send them.
 * Stub.asInterface returns the local object when the binder lives in the same process, and a Proxy
 * around it otherwise. Proxy.addShortCut writes an interface token, three strings and an optional
 * callback binder into a Parcel, and Stub.onTransact reads them back in that order and dispatches
 * to the subclass's addShortCut.
 */
package com.huawei.fastapp.engine.shortcut;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 快应用添加桌面快捷方式的AIDL Service接口
 */
public interface IShortCutAidlInterface extends IInterface {

    /**
     * sub class of IShortCutAidlInterface
     */
    abstract class Stub extends Binder implements IShortCutAidlInterface {

        /**
         * Both ends must use the same token: the proxy writes it, enforceInterface checks it, and
         * attachInterface registers the stub under it.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.engine.shortcut.IShortCutAidlInterface";

        /**
         * Value read when the remote side does not handle the transaction
         */
        public static final int RESULT_OK = 0;

        /**
         * AIDL方法调用
         */
        private static final int TRANSACTION_ADDSHORTCUT = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface in the same process find this object
            // through queryLocalInterface and call it directly instead of marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将IBinder对象转为Java对象
         *
         * Transfers the IBinder object to the Java Object
         *
         * @param binder the IBinder object
         * @return return the Java Object
         */
        public static IShortCutAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IShortCutAidlInterface) {
                return (IShortCutAidlInterface) iInterface;
            }
            // When no matching local object exists, as for a binder from another process, calls
            // are marshalled through a Proxy.
            return new IShortCutAidlInterface.Stub.Proxy(binder);
        }


        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with the
                // token so the caller can identify this interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ADDSHORTCUT:
                    // Reads must follow the Proxy's write order exactly (token, packageName,
                    // fadIdentity, params, callback binder); reordering either side would swap the
                    // arguments.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String fadIdentity = data.readString();
                    String params = data.readString();
                    IBinder iBinder = data.readStrongBinder();
                    // A null binder from the proxy becomes a null callback here, so addShortCut
                    // implementations may receive null.
                    IShortCutAidlCallback mCallBack = IShortCutAidlCallback.Stub.asInterface(iBinder);
                    addShortCut(packageName, fadIdentity, params, mCallBack);
                    // The no-exception header lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IShortCutAidlInterface {

            public IBinder remote;

            /**
             * Proxy
             *
             * @param remote remote
             */
            public Proxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void addShortCut(String packageName, String fadIdentity, String params, IShortCutAidlCallback callback) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(fadIdentity);
                    _data.writeString(params);
                    // A null callback is sent as a null binder, which the stub side turns back
                    // into a null callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if(!remote.transact(TRANSACTION_ADDSHORTCUT, _data, _reply, 0)) {
                        int result = RESULT_OK;
                    }
                    // Rethrows on this side any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * add shortCut
     *
     * 添加桌面快捷方式
     * <p>
     * Add the desktop shortcut
     *
     * @param packageName 快应用id
     *
     * @param fadIdentity 生成快捷方式需要的参数
     *
     * @param callback 回调信息
     *
     * @exception RemoteException android异常
     *
     * @param params  RPK框架侧传递的信息
     */
    void addShortCut(String packageName, String fadIdentity, String params, IShortCutAidlCallback callback) throws RemoteException;

    /**
     * Default
     *
     */
    class Default implements IShortCutAidlInterface {

        /**
         * Ignores every argument and never calls the callback.
         */
        @Override
        public final void addShortCut(String packageName, String fadIdentity, String params, IShortCutAidlCallback callback) throws RemoteException {

        }

        @Override
        public final IBinder asBinder() {
            return null;
        }

    }
}
