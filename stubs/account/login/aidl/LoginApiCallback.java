/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt (package account.login.aidl): the
 * callback interface the account app answers a sign-in through.
 */
package account.login.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface LoginApiCallback extends IInterface {
    void onLoginResult(int retCode, Bundle bundle) throws RemoteException;

    void onCountryCodeResult(int retCode, String countryIsoCode) throws RemoteException;

    void onQrContentResult(int retCode, String qrContent) throws RemoteException;

    void onBundleResult(int retCode, Bundle bundle) throws RemoteException;

    void onDynamicContentResult(int retCode, String dynamicContent) throws RemoteException;

    void onRealNameInfoResult(int retCode, Bundle bundle) throws RemoteException;

    void onIntentResult(int retCode, Intent intent) throws RemoteException;

    void onLogoutResult(int retCode) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so binder transactions never
     * reach the callback methods.
     */
    abstract class Stub extends Binder implements LoginApiCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
