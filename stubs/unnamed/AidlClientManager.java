/*
 * Stand-in for the Honor ID sign-in SDK's connection to the account app's login service (the class lost
 * its name and package; its callers name it in `unnamed`), not rebuilt: no account app is here, so no
 * service is bound (getInstance finds none) and the request manager times every request out.
 */
package unnamed;

import android.content.Context;

import account.login.aidl.LoginApi;

public final class AidlClientManager {
    private AidlClientManager() {
    }

    /** The bound client, or null while the account app's service is not bound (always, here). */
    public static AidlClientManager getInstance(Context context) {
        return null;
    }

    public static ServiceManager2 getManager(Context context) {
        return ServiceManager2.INSTANCE;
    }

    /** The account app's bound login service (none here). */
    public LoginApi getService() {
        return null;
    }
}
