/*
 * Progress channel for a watch-face upload. An implementation extends UploadWatchFaceCallbackStub
 * and is passed as a binder to uploadWatchFaceTask. Three calls are defined: per-packet status,
 * per-file result and task completion, each under its own transaction code, 1, 2 or 3. The proxy
 * writes the interface token and then the arguments. The stub's onTransact checks the token, reads
 * the arguments back in the same order and calls the matching method. setDefaultImpl can install
 * one fallback object for when transact returns false.
 */
package com.hihonor.healthservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 上传表盘监听
 */
public interface IUploadWatchFaceCallback extends IInterface {
    /**
     * 单个文件上传结果
     *
     * @param taskId taskId
     * @param fileIndex fileIndex
     * @param fileName fileName
     * @param result result
     */
    void onFileUploadResult(int taskId, int fileIndex, String fileName, String result) throws RemoteException;

    /**
     * 上传任务完成
     *
     * @param taskId taskId
     * @param result result
     * @param nextDisplayTime nextDisplayTime
     */
    void onComplete(int taskId, int result, List<String> nextDisplayTime) throws RemoteException;

    /**
     * 每包文件回调
     *
     * @param taskId taskId
     * @param fileIndex fileIndex
     * @param progress progress
     * @param total total
     */
    void onFileUploadStatus(int taskId, int fileIndex, int progress, int total) throws RemoteException;

    abstract class UploadWatchFaceCallbackStub extends Binder implements IUploadWatchFaceCallback {

        private static final String DESCRIPTOR = "com.hihonor.healthservice.IUploadWatchFaceCallback";

        /**
         * Both ends of the binder must use these numbers. The proxy and the stub here share the
         * constants, so status is 1, file result 2 and completion 3 on each side.
         */
        public static final int TRANSACTION_onFileUploadStatus = 1;

        public static final int TRANSACTION_onFileUploadResult = 2;

        public static final int TRANSACTION_onComplete = 3;

        /**
         * Registers this object under the descriptor so that asInterface in the same process
         * returns it without a proxy.
         */
        public UploadWatchFaceCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static boolean setDefaultImpl(IUploadWatchFaceCallback iUploadWatchFaceCallbackImpl) {
            // The fallback can be set once: a second call after a non-null value throws. A null
            // argument returns false and leaves it unset.
            if (UploadWatchFaceCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iUploadWatchFaceCallbackImpl != null) {
                UploadWatchFaceCallbackProxy.defaultImpl = iUploadWatchFaceCallbackImpl;
                return true;
            }
            return false;
        }

        public static IUploadWatchFaceCallback getDefaultImpl() {
            return UploadWatchFaceCallbackProxy.defaultImpl;
        }

        public static IUploadWatchFaceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a remote binder is wrapped in a new proxy.
            if (iin instanceof IUploadWatchFaceCallback) {
                return (IUploadWatchFaceCallback) iin;
            }
            return new UploadWatchFaceCallbackProxy(obj);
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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the platform's interface query with the descriptor string.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (code) {
                    // Dispatch is by code value, so the order of these cases does not matter.
                    case TRANSACTION_onComplete: {
                        data.enforceInterface(DESCRIPTOR);
                        int arg0 = data.readInt();
                        int arg1 = data.readInt();
                        // createStringArrayList mirrors the proxy's writeStringList: a null list
                        // arrives as null, and an empty one as an empty list.
                        List<String> arg2 = data.createStringArrayList();
                        this.onComplete(arg0, arg1, arg2);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onFileUploadResult: {
                        data.enforceInterface(DESCRIPTOR);
                        int arg0 = data.readInt();
                        int arg1 = data.readInt();
                        // Two strings follow the two ints and fill the fileName and result
                        // positions.
                        String arg2 = data.readString();
                        String arg3 = data.readString();
                        this.onFileUploadResult(arg0, arg1, arg2, arg3);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onFileUploadStatus: {
                        data.enforceInterface(DESCRIPTOR);
                        int arg0 = data.readInt();
                        int arg1 = data.readInt();
                        int arg2 = data.readInt();
                        // The fourth int is total. For example, the ints 3, 0, 512, 2048 produce
                        // onFileUploadStatus(3, 0, 512, 2048).
                        int argInt = data.readInt();
                        this.onFileUploadStatus(arg0, arg1, arg2, argInt);
                        reply.writeNoException();
                        return true;
                    }
                    default: {
                        // Unknown codes go to Binder.onTransact, which returns false for any code
                        // it does not handle.
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }
        }

        /**
         * 代理类
         */
        public static class UploadWatchFaceCallbackProxy implements IUploadWatchFaceCallback {

            public IBinder remote;

            public UploadWatchFaceCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFileUploadStatus(int taskId, int fileIndex, int progress, int total)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Four ints are written in parameter order; the stub reads them back in that
                    // order.
                    data.writeInt(taskId);
                    data.writeInt(fileIndex);
                    data.writeInt(progress);
                    data.writeInt(total);
                    // Flags 0 blocks the caller until the callee's onFileUploadStatus returns. A
                    // false result with a fallback set goes to the fallback instead.
                    if (!remote.transact(TRANSACTION_onFileUploadStatus, data, reply, 0)
                        && getDefaultImpl() != null) {
                        getDefaultImpl().onFileUploadStatus(taskId, fileIndex, progress, total);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFileUploadResult(int taskId, int fileIndex, String filePath, String resultFilePath)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(fileIndex);
                    data.writeString(filePath);
                    data.writeString(resultFilePath);
                    if (!remote.transact(TRANSACTION_onFileUploadResult, data, reply, 0)
                        && getDefaultImpl() != null) {
                        getDefaultImpl().onFileUploadResult(taskId, fileIndex, filePath, resultFilePath);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onComplete(int taskId, int result, List<String> resultFilePaths) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(result);
                    // writeStringList writes a count first, -1 for a null list, and then each
                    // string.
                    data.writeStringList(resultFilePaths);
                    if (!remote.transact(TRANSACTION_onComplete, data, reply, 0)
                        && getDefaultImpl() != null) {
                        getDefaultImpl().onComplete(taskId, result, resultFilePaths);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Fallback used by all three proxy methods when transact returns false; it is null
             * until setDefaultImpl stores one.
             */
            public static IUploadWatchFaceCallback defaultImpl;
        }
    }
}
