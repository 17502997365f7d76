/*
 * Callback interface through which device notifications are delivered as onNotify(trackId,
 * operationCode, data). An implementation extends DeviceNotifyListenerStub and is passed as a
 * binder to registerDeviceNotifyListener. Incoming transactions are unpacked in onTransact and
 * handed to onNotify. DeviceNotifyListenerProxy is the sending side: it writes a string, an int
 * and a string under TRANSACTION_onNotify. setDefaultImpl can store one fallback object that the
 * proxy uses when transact returns false.
 */
package com.hihonor.healthservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 设备信息注册监听
 */
public interface IDeviceNotifyListener extends IInterface {

    /**
     * 回调
     *
     * @param trackId trackId
     * @param operationCode operationCode
     * @param data jsonStr
     */
    void onNotify(String trackId, int operationCode, String data) throws RemoteException;

    abstract class DeviceNotifyListenerStub extends Binder implements IDeviceNotifyListener {

        private static final String DESCRIPTOR = "com.hihonor.healthservice.IDeviceNotifyListener";

        public static final int TRANSACTION_onNotify = 1;

        /**
         * attachInterface registers this object under the descriptor, so asInterface in the same
         * process returns it directly instead of a proxy.
         */
        public DeviceNotifyListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static boolean setDefaultImpl(IDeviceNotifyListener iDeviceNotifyListenerImpl) {
            // The fallback can be set only once: a call after a non-null one has been stored
            // throws. Passing null returns false and leaves the fallback unset, so a later call
            // can still succeed.
            if (DeviceNotifyListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iDeviceNotifyListenerImpl != null) {
                DeviceNotifyListenerProxy.defaultImpl = iDeviceNotifyListenerImpl;
                return true;
            }
            return false;
        }

        public static IDeviceNotifyListener getDefaultImpl() {
            return DeviceNotifyListenerProxy.defaultImpl;
        }

        /**
         * binder对象转换为接口
         *
         * @param obj binder对象
         * @return IDeviceNotifyListener对象
         */
        public static IDeviceNotifyListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a binder without a matching local interface falls
            // through to a proxy.
            if (iin instanceof IDeviceNotifyListener) {
                return (IDeviceNotifyListener) iin;
            }
            return new DeviceNotifyListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * 分发远端调用
         *
         * @param code code
         * @param data 数据
         * @param reply 回复
         * @param flags 标识
         * @return boolean
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder serves; the answer is the
            // descriptor string.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (code) {
                    case TRANSACTION_onNotify: {
                        // enforceInterface rejects a parcel whose leading token is not this
                        // descriptor, before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        String arg0 = data.readString();
                        int argInt1 = data.readInt();
                        // Arguments are read in the proxy's write order: trackId, operationCode,
                        // data.
                        String arg1 = data.readString();
                        onNotify(arg0, argInt1, arg1);
                        // Marks success in the reply once onNotify has returned normally.
                        reply.writeNoException();
                        return true;
                    }
                    default: {
                        // Any other code goes to Binder.onTransact, which handles the platform's
                        // own codes and returns false for the rest.
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }
        }

        /**
         * 代理类
         */
        public static class DeviceNotifyListenerProxy implements IDeviceNotifyListener {

            public IBinder remote;

            public DeviceNotifyListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotify(String dataReq, int requestType, String notifyType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dataReq);
                    data.writeInt(requestType);
                    data.writeString(notifyType);
                    // Only a false result with a stored fallback skips reading the reply; the
                    // parcels are still recycled in finally.
                    if (!remote.transact(TRANSACTION_onNotify, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onNotify(dataReq, requestType, notifyType);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public static IDeviceNotifyListener defaultImpl;
        }
    }
}
