/*
 * Stand-in for the Honor Health app's device-state listener binder interface
 * (com.hihonor.module.device.open.listener), as its AIDL compiler writes it: the service calls
 * onDeviceStateChange(deviceId, stateType, state) on the registered listener. The stub's own
 * onDeviceStateChange does nothing; a subclass overrides it.
 */
package com.hihonor.module.device.open.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceStateToThirdAppListener extends IInterface {
    String DESCRIPTOR = "com.hihonor.module.device.open.listener.IDeviceStateToThirdAppListener";

    void onDeviceStateChange(String deviceId, int stateType, int state) throws RemoteException;

    abstract class DeviceStateToThirdAppListenerStub extends Binder implements IDeviceStateToThirdAppListener {
        static final int TRANSACTION_ON_DEVICE_STATE_CHANGE = IBinder.FIRST_CALL_TRANSACTION;

        public DeviceStateToThirdAppListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceStateToThirdAppListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceStateToThirdAppListener) {
                return (IDeviceStateToThirdAppListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onDeviceStateChange(String deviceId, int stateType, int state) throws RemoteException {
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_ON_DEVICE_STATE_CHANGE) {
                data.enforceInterface(DESCRIPTOR);
                String deviceId = data.readString();
                int stateType = data.readInt();
                int state = data.readInt();
                onDeviceStateChange(deviceId, stateType, state);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IDeviceStateToThirdAppListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceStateChange(String deviceId, int stateType, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeInt(stateType);
                    data.writeInt(state);
                    remote.transact(TRANSACTION_ON_DEVICE_STATE_CHANGE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
