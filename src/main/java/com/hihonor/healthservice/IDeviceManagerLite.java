/*
 * Client side of the device-manager binder interface. asInterface turns an IBinder into either the
 * same-process implementation or a DeviceManagerLiteProxy. Each proxy method packs its arguments
 * into a Parcel, sends them under a fixed transaction code and unpacks the reply. Every proxy call
 * writes the interface token first and then the arguments in parameter order, so the receiving
 * side must read them in that same order. When transact returns false and
 * DeviceManagerLiteProxy.defaultImpl holds an object, the call goes to that local object instead.
 * Listener and callback objects travel as binders so the other process can call back into this
 * one.
 */
package com.hihonor.healthservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 手环服务DeviceManager接口AIDL
 */
public interface IDeviceManagerLite extends IInterface {

    /**
     * Groups the proxy, the transaction codes and the default-implementation lookup that every
     * proxy method consults.
     */
    abstract class DeviceManagerLiteStub extends Binder implements com.hihonor.healthservice.IDeviceManagerLite {

        public static com.hihonor.healthservice.IDeviceManagerLite asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was attached under this descriptor; calls on it then skip marshalling entirely.
            IInterface iInterface = obj.queryLocalInterface("com.hihonor.healthservice.IDeviceManagerLite");
            if (iInterface != null && ((iInterface instanceof com.hihonor.healthservice.IDeviceManagerLite))) {
                return (com.hihonor.healthservice.IDeviceManagerLite) iInterface;
            }
            // Otherwise the binder belongs to another process, and a new proxy wrapping it is
            // returned on each call.
            return new com.hihonor.healthservice.IDeviceManagerLite.DeviceManagerLiteStub.DeviceManagerLiteProxy(obj);
        }

        public static class DeviceManagerLiteProxy implements com.hihonor.healthservice.IDeviceManagerLite {

            /**
             * The binder every transaction is sent to; asBinder hands it back unchanged.
             */
            public IBinder remote;

            public DeviceManagerLiteProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * 注册监听
             *
             * @param packageName 包名
             * @param token 校验值
             * @param listener listener
             * @return 结果
             */
            @Override
            public int registerDeviceNotifyListener(String packageName,
                String token, IDeviceNotifyListener listener) throws RemoteException {
                // Both parcels come from the platform pool. The finally block returns them whether
                // the call returns normally, throws or takes the fallback.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.hihonor.healthservice.IDeviceManagerLite");
                    _data.writeString(packageName);
                    _data.writeString(token);
                    // A null listener is sent as a null binder. A non-null one is sent as its
                    // binder, which the other side can use to call onNotify back.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    // Flags 0 makes this a blocking two-way call that waits for the reply. The
                    // local default is used only when transact returns false and a default
                    // implementation exists.
                    if (!remote.transact(DeviceManagerLiteStub.TRANSACTION_registerDeviceNotifyListener, _data, _reply, 0)
                        && com.hihonor.healthservice.IDeviceManagerLite.DeviceManagerLiteStub.getDefaultImpl() != null) {
                        _result = DeviceManagerLiteStub.getDefaultImpl()
                            .registerDeviceNotifyListener(packageName, token, listener);
                        return _result;
                    }
                    // readException rethrows any exception reported by the other side, and it must
                    // come before the int result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 发送设备命令
             *
             * @param deviceId 设备id
             * @param operationCode 操作码
             * @param token 校验值
             * @return 字符串
             */
            @Override
            public String sendDeviceCmd(String deviceId, int operationCode, String token)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.hihonor.healthservice.IDeviceManagerLite");
                    _data.writeString(deviceId);
                    // The operation code sits between the two strings, so the reader takes string,
                    // int, string in that order.
                    _data.writeInt(operationCode);
                    _data.writeString(token);
                    if (!remote.transact(DeviceManagerLiteStub.TRANSACTION_sendDeviceCmd, _data, _reply, 0)
                        && com.hihonor.healthservice.IDeviceManagerLite.DeviceManagerLiteStub
                        .getDefaultImpl() != null) {
                        _result = DeviceManagerLiteStub.getDefaultImpl()
                            .sendDeviceCmd(deviceId, operationCode, token);
                        return _result;
                    }
                    _reply.readException();
                    // The command's answer comes back as a string, which is null if the other side
                    // wrote null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 取消注册监听
             *
             * @param packageName 包名
             * @return 结果
             */
            @Override
            public int unregisterDeviceNotifyListener(String packageName)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.hihonor.healthservice.IDeviceManagerLite");
                    // Only the package name is sent, with no token or listener.
                    _data.writeString(packageName);
                    if (!remote.transact(DeviceManagerLiteStub.TRANSACTION_unregisterDeviceNotifyListener, _data, _reply, 0)
                        && com.hihonor.healthservice.IDeviceManagerLite.DeviceManagerLiteStub.getDefaultImpl() != null) {
                        _result = DeviceManagerLiteStub.getDefaultImpl().unregisterDeviceNotifyListener(packageName);
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 上传表盘文件逐个回传结果
             *
             * @param packageName 包名
             * @param fileReq 文件信息
             * @param callback 回调
             * @return 结果
             */
            @Override
            public int uploadWatchFaceTask(String packageName, com.hihonor.healthservice.UploadWatchFaceRequest fileReq,
                com.hihonor.healthservice.IUploadWatchFaceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.hihonor.healthservice.IDeviceManagerLite");
                    _data.writeString(packageName);
                    // A presence flag goes before the request: 1 followed by its fields, or 0
                    // alone for a null request. This lets the reader tell an absent request from
                    // one with an empty list.
                    if (fileReq != null) {
                        _data.writeInt(1);
                        // UploadWatchFaceRequest.writeToParcel appends the file list, both
                        // indexes, the clearOld byte and uploadSource.
                        fileReq.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The callback is written last, after the request. It is the binder through
                    // which upload status, per-file results and completion can be reported.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    if (!remote.
                        transact(DeviceManagerLiteStub.TRANSACTION_uploadWatchFaceTask, _data, _reply, 0)
                        && com.hihonor.healthservice.IDeviceManagerLite.DeviceManagerLiteStub.getDefaultImpl() != null) {
                        _result = DeviceManagerLiteStub.getDefaultImpl().
                            uploadWatchFaceTask(packageName, fileReq, callback);
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Fallback returned by getDefaultImpl. While it is null, a false transact result is
             * not redirected.
             */
            public static com.hihonor.healthservice.IDeviceManagerLite defaultImpl;
        }

        /**
         * Transaction codes must equal the numbers used by the dispatcher on the other end. They
         * are 1, 2, 3 and 8, each fixed on its own rather than taken from declaration order.
         */
        public static final int TRANSACTION_registerDeviceNotifyListener = 2;

        public static final int TRANSACTION_sendDeviceCmd = 3;

        public static final int TRANSACTION_unregisterDeviceNotifyListener = 1;

        public static final int TRANSACTION_uploadWatchFaceTask = 8;

        /**
         * Every proxy method calls this to decide whether a false transact result is redirected to
         * a local object.
         */
        public static com.hihonor.healthservice.IDeviceManagerLite getDefaultImpl() {
            return DeviceManagerLiteProxy.defaultImpl;
        }
    }

    /**
     * 注册监听
     *
     * @param packageName 包名
     * @param token 校验值
     * @param listener listener
     * @return 结果
     */
    int registerDeviceNotifyListener(String packageName, String token, IDeviceNotifyListener listener)
        throws RemoteException;

    /**
     * 发送设备命令
     *
     * @param deviceId 设备id
     * @param operationCode 操作码
     * @param operationData 操作数据
     * @return String
     */
    String sendDeviceCmd(String deviceId, int operationCode, String operationData)
        throws RemoteException;

    /**
     * 取消注册监听
     *
     * @param packageName 包名
     * @return 结果
     */
    int unregisterDeviceNotifyListener(String packageName)
        throws RemoteException;

    /**
     * 上传表盘文件逐个回传结果
     *
     * @param packageName 包名
     * @param fileReq 文件请求
     * @param callback 回调
     * @return 结果
     */
    int uploadWatchFaceTask(String packageName, com.hihonor.healthservice.UploadWatchFaceRequest fileReq,
        IUploadWatchFaceCallback callback) throws RemoteException;
}
