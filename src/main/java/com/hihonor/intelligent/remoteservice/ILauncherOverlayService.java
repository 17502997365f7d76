/*
 * Binder contract through which the launcher drives the overlay: it attaches a window, passing its
 * callback, then opens, scrolls and closes the overlay, and finally detaches. ServiceStub is the
 * overlay's receiving side. It checks that the code lies within its eight consecutive transaction
 * codes, verifies the interface token once, unpacks the arguments in the sender's order and
 * dispatches to the abstract methods. Nullable parcelables arrive as an int presence flag followed
 * by the object.
 */
package com.hihonor.intelligent.remoteservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * The overlay's contract with the launcher: the binder that {@link LauncherOverlayService} returns
 * from onBind, through which the launcher attaches the overlay's window and drives its opening,
 * scrolling and closing.
 */
public interface ILauncherOverlayService extends IInterface {
    String DESCRIPTOR = "com.hihonor.intelligent.remoteservice.ILauncherOverlayService";
    /**
     * The range check in onTransact relies on these eight codes being consecutive.
     */
    int TRANSACTION_windowAttached = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_windowDetached = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_openOverlay = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_closeOverlay = IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_startScroll = IBinder.FIRST_CALL_TRANSACTION + 5;
    int TRANSACTION_onScroll = IBinder.FIRST_CALL_TRANSACTION + 6;
    int TRANSACTION_endScroll = IBinder.FIRST_CALL_TRANSACTION + 7;

    void windowAttached(WindowManager.LayoutParams layoutParams, ILauncherOverlayCallback callback, int option)
            throws RemoteException;

    void windowDetached() throws RemoteException;

    void invoke(int action, Bundle bundle) throws RemoteException;

    void openOverlay(int stateFlags, Bundle bundle) throws RemoteException;

    void closeOverlay(int stateFlags) throws RemoteException;

    void startScroll(MotionEvent ev) throws RemoteException;

    void onScroll(MotionEvent ev, float progress) throws RemoteException;

    void endScroll(MotionEvent ev) throws RemoteException;

    /** The overlay's side: unpacks the launcher's transactions into the calls above. */
    abstract class ServiceStub extends Binder implements ILauncherOverlayService {
        public ServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the range go to Binder's default handling, which also covers unknown
            // codes.
            if (code < TRANSACTION_windowAttached || code > TRANSACTION_endScroll) {
                return super.onTransact(code, data, reply, flags);
            }
            // A single token check covers all eight codes before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_windowAttached:
                    // The read order is: presence flag, layout params, the callback's binder, then
                    // the option int. The sender must write in the same order.
                    WindowManager.LayoutParams lp = data.readInt() != 0
                            ? WindowManager.LayoutParams.CREATOR.createFromParcel(data) : null;
                    // Returns the launcher's stub directly if it is in this process, otherwise a
                    // one-way proxy to it.
                    windowAttached(lp, ILauncherOverlayCallback.CallbackStub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    break;
                case TRANSACTION_windowDetached:
                    windowDetached();
                    break;
                case TRANSACTION_invoke:
                    invoke(data.readInt(), readBundle(data));
                    break;
                case TRANSACTION_openOverlay:
                    openOverlay(data.readInt(), readBundle(data));
                    break;
                case TRANSACTION_closeOverlay:
                    closeOverlay(data.readInt());
                    break;
                case TRANSACTION_startScroll:
                    startScroll(readMotionEvent(data));
                    break;
                case TRANSACTION_onScroll:
                    onScroll(readMotionEvent(data), data.readFloat());
                    break;
                // Thanks to the range check, only TRANSACTION_endScroll can reach the default
                // branch.
                default:
                    endScroll(readMotionEvent(data));
                    break;
            }
            // reply is null for one-way calls; two-way callers get the no-exception header that
            // their read expects.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }

        /**
         * A flag of 0 means the sender wrote null and no bundle follows.
         */
        private static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        private static MotionEvent readMotionEvent(Parcel data) {
            return data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null;
        }
    }
}
