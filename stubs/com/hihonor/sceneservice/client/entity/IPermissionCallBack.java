/*
 * Stand-in for Honor's scene service client SDK (com.hihonor.sceneservice): a callback the scene service calls
 * over a Binder, told whether a permission was granted.
 */
package com.hihonor.sceneservice.client.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPermissionCallBack extends IInterface {
    String DESCRIPTOR = "com.hihonor.sceneservice.client.entity.IPermissionCallBack";

    void onResult(boolean granted) throws RemoteException;

    /**
     * Unlike a Stub written by the AIDL compiler, this one has no asInterface and no Proxy, so it
     * can only receive onResult, not send it.
     */
    abstract class Stub extends Binder implements IPermissionCallBack {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.FIRST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readBoolean());
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
