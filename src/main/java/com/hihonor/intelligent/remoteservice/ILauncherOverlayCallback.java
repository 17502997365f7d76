/*
 * Binder contract that the overlay uses to report scroll progress and status changes to the
 * launcher, and to ask the launcher to perform actions. CallbackStub, on the launcher side, turns
 * each incoming transaction code back into a method call, and CallbackProxy, on the overlay side,
 * packs the same arguments in the same order. Every proxy call is one-way, so the overlay never
 * waits for the launcher and never sees its exceptions.
 */
package com.hihonor.intelligent.remoteservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The launcher's side of the overlay contract: the overlay reports its scroll progress and status
 * to the launcher and invokes launcher actions through it.
 */
public interface ILauncherOverlayCallback extends IInterface {
    String DESCRIPTOR = "com.hihonor.intelligent.remoteservice.ILauncherOverlayCallback";
    /**
     * The codes run consecutively and must match on both processes; reordering them sends calls to
     * the wrong method.
     */
    int TRANSACTION_overlayScrollChanged = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_overlayStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_invokeLauncher = IBinder.FIRST_CALL_TRANSACTION + 2;

    void overlayScrollChanged(float progress) throws RemoteException;

    void overlayStatusChanged(int status) throws RemoteException;

    void invokeLauncher(int action, Bundle data) throws RemoteException;

    /** What the launcher implements and hands to {@code windowAttached}. */
    abstract class CallbackStub extends Binder implements ILauncherOverlayCallback {
        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILauncherOverlayCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // When caller and stub share a process, the stub itself is returned and no parceling
            // happens.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILauncherOverlayCallback) {
                return (ILauncherOverlayCallback) local;
            }
            return new CallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers Binder's descriptor query without the token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_overlayScrollChanged:
                    // Checks the token written by writeInterfaceToken and throws if another
                    // interface sent this code.
                    data.enforceInterface(DESCRIPTOR);
                    overlayScrollChanged(data.readFloat());
                    return true;
                case TRANSACTION_overlayStatusChanged:
                    data.enforceInterface(DESCRIPTOR);
                    overlayStatusChanged(data.readInt());
                    return true;
                case TRANSACTION_invokeLauncher:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the action is read before the
                    // presence flag. This mirrors the proxy's write order: action, then 1 followed
                    // by the bundle, or 0 for null.
                    invokeLauncher(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /** The overlay's handle on a callback that lives in the launcher's process (one-way calls). */
    class CallbackProxy implements ILauncherOverlayCallback {
        private final IBinder remote;

        CallbackProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void overlayScrollChanged(float progress) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeFloat(progress);
                // One-way: transact returns without waiting, the reply parcel is null, and
                // failures inside the launcher are not reported back.
                remote.transact(TRANSACTION_overlayScrollChanged, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycled in finally so the parcel returns to the pool even if transact throws.
                data.recycle();
            }
        }

        @Override
        public void overlayStatusChanged(int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(status);
                remote.transact(TRANSACTION_overlayStatusChanged, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }

        @Override
        public void invokeLauncher(int action, Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(action);
                // A presence flag comes before the bundle, so the stub can restore null as null.
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_invokeLauncher, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
