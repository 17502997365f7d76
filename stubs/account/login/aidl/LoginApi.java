/*
 * Stand-in for the Honor ID sign-in SDK (package account.login.aidl): the account app's login service
 * as its binder interface gives it; no account app is here to serve it.
 */
package account.login.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface LoginApi extends IInterface {
    void login(String serviceType, Bundle extras, LoginApiCallback callback) throws RemoteException;
}
