/*
 * Binder IPC contract for a web and news service with four calls, plus the stub that receives them
 * and the proxy that sends them. A client passes an IBinder to asInterface, which returns the stub
 * itself when it is in the same process, or otherwise wraps the binder in WebManagerServiceProxy.
 * The proxy writes the interface token and the arguments into a pooled Parcel and calls transact
 * with codes 1 to 4. The stub's onTransact checks the token, reads the arguments in the same order
 * and calls the matching method. Nullable parcelable arguments travel behind an int flag of 1 or
 * 0.
 */
package com.huawei.intelligent.component.contentservice.inner.news;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsUrlInfo;

public interface IWebManagerService extends IInterface {
    /**
     * Sent as transaction code 4; a null bundle arrives on the receiving side as null.
     */
    void addServiceFromH5(Bundle bundle) throws RemoteException;

    /**
     * Sent as transaction code 2 with no arguments.
     */
    void finishIconActivities() throws RemoteException;

    /**
     * Sent as transaction code 1; a null argument arrives on the receiving side as null.
     */
    void preLoadNews(NewsUrlInfo newsUrlInfo) throws RemoteException;

    /**
     * Sent as transaction code 3; the int is written and read raw, with no presence flag.
     */
    void refreshActivityPointer(int i) throws RemoteException;

    /**
     * Abstract because a concrete service must subclass it and implement the four calls, which
     * onTransact dispatches to.
     */
    abstract class WebManagerServiceStub extends Binder implements IWebManagerService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public WebManagerServiceStub() {
            // Registers the descriptor so that queryLocalInterface on this binder returns the
            // stub, which lets asInterface skip the proxy for callers in the same process.
            attachInterface(this, "com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
        }

        public static IWebManagerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
            // Anything registered under this descriptor that is not an IWebManagerService is
            // treated as remote and wrapped in a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IWebManagerService)) {
                return new WebManagerServiceProxy(iBinder);
            }
            return (IWebManagerService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (i != 1598968902) {
                // These start as null, so a presence flag of 0 from the proxy delivers null to the
                // implementation.
                NewsUrlInfo newsUrlInfo = null;
                Bundle bundle = null;
                if (i == 1) {
                    // Rejects the call unless the sender wrote this descriptor with
                    // writeInterfaceToken first, as every proxy method does.
                    parcel.enforceInterface("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    // Reads the presence flag that the proxy's preLoadNews writes; 1 means a
                    // NewsUrlInfo follows in the parcel.
                    if (parcel.readInt() != 0) {
                        newsUrlInfo = NewsUrlInfo.CREATOR.createFromParcel(parcel);
                    }
                    preLoadNews(newsUrlInfo);
                    // Marks the reply as successful so that the proxy's readException returns
                    // normally.
                    parcel2.writeNoException();
                    return true;
                } else if (i == 2) {
                    parcel.enforceInterface("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    finishIconActivities();
                    parcel2.writeNoException();
                    return true;
                } else if (i == 3) {
                    parcel.enforceInterface("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    refreshActivityPointer(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                } else if (i == 4) {
                    parcel.enforceInterface("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    if (parcel.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    }
                    addServiceFromH5(bundle);
                    parcel2.writeNoException();
                    return true;
                } else {
                    // Codes other than 1 to 4 fall through to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                // Answers the descriptor query with the same string that attachInterface and
                // enforceInterface use.
                parcel2.writeString("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                return true;
            }
        }

        public static class WebManagerServiceProxy implements IWebManagerService {
            /**
             * Fallback implementation, used only when transact returns false and this field is not
             * null.
             */
            public static IWebManagerService defaultImpl;
            public IBinder remote;

            public WebManagerServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void preLoadNews(NewsUrlInfo newsUrlInfo) throws RemoteException {
                // Request and reply parcels come from the Parcel pool, and the finally block
                // returns both whether or not the call throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    if (newsUrlInfo != null) {
                        // The 1 or 0 flag has to match the stub's readInt for code 1, or the stub
                        // would misread the parcel.
                        obtain.writeInt(1);
                        newsUrlInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // When transact succeeds, or there is no fallback, readException rethrows any
                    // exception recorded in the reply; only a failed transact with a fallback set
                    // takes the local path.
                    if (this.remote.transact(1, obtain, obtain2, 0) || WebManagerServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        WebManagerServiceStub.getDefaultImpl().preLoadNews(newsUrlInfo);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void finishIconActivities() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    if (this.remote.transact(2, obtain, obtain2, 0) || WebManagerServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        WebManagerServiceStub.getDefaultImpl().finishIconActivities();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void refreshActivityPointer(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    // Written without a flag because an int cannot be null; the stub reads it back
                    // directly for code 3.
                    obtain.writeInt(i);
                    if (this.remote.transact(3, obtain, obtain2, 0) || WebManagerServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        WebManagerServiceStub.getDefaultImpl().refreshActivityPointer(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void addServiceFromH5(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService");
                    // The same 1 or 0 presence flag as preLoadNews, read by the stub under code 4.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(4, obtain, obtain2, 0) || WebManagerServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        WebManagerServiceStub.getDefaultImpl().addServiceFromH5(bundle);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Reads the static fallback that all four proxy methods consult after a failed transact.
         */
        public static IWebManagerService getDefaultImpl() {
            return WebManagerServiceProxy.defaultImpl;
        }
    }
}
