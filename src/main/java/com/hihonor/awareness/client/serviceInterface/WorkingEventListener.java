/*
 * Delivers WorkingEvent results over Binder. The receiving side subclasses
 * WorkingEventListenerStub and implements onResult. asInterface turns a binder into either that
 * local stub or a WorkingEventListenerProxy, which parcels the event and sends it as transaction 1
 * to the stub's onTransact. AwarenessRequest stores such a listener's binder under
 * working_event_listener and reads it back through asInterface.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WorkingEventListener extends IInterface {
    void onResult(WorkingEvent result) throws RemoteException;

    abstract class WorkingEventListenerStub extends Binder implements WorkingEventListener {
        public WorkingEventListenerStub() {

            // Lets asInterface return this stub itself, not a proxy, when it is given the stub's
            // own binder in the same process.
            attachInterface(this, "com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
        }

        public static WorkingEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn =
                obj.queryLocalInterface("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
            if (iIn != null && iIn instanceof WorkingEventListener) {
                return (WorkingEventListener) iIn;
            }
            return new WorkingEventListenerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
            switch (code) {
                // Replies with the descriptor and ends through the return true after the switch.
                case 1598968902:
                    reply.writeString("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                    break;
                case 1:
                    // Throws if the caller's interface token differs from this descriptor, which
                    // rejects transactions meant for another interface.
                    data.enforceInterface("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                    WorkingEvent event = null;
                    if (data.readInt() != 0) {
                        event = WorkingEvent.CREATOR.createFromParcel(data);
                    }
                    // The event is null when the sender wrote a 0 flag, so onResult
                    // implementations must accept null.
                    onResult(event);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static WorkingEventListener getDefaultImpl() {
            return WorkingEventListenerProxy.sDefaultImpl;
        }

        public static class WorkingEventListenerProxy implements WorkingEventListener {
            public IBinder remote;
            /**
             * Fallback used when transact reports the code as unhandled. It is one public static
             * field shared by every proxy.
             */
            public static WorkingEventListener sDefaultImpl;

            public WorkingEventListenerProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(WorkingEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                    // Writes the same 1 or 0 presence flag that the stub's onTransact reads before
                    // calling the WorkingEvent creator.
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean result =
                        remote.transact(1, data, reply, 0);
                    // When the remote side does not handle the call and a default exists, the
                    // event goes to the default, and the reply is not read.
                    if (!result && WorkingEventListenerStub.getDefaultImpl() != null) {
                        WorkingEventListenerStub.getDefaultImpl().onResult(event);
                        return;
                    }
                    // Rethrows an exception that the receiving side reported. onResult returns
                    // void, so nothing else is read from the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
