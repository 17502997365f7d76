/*
 * Stand-in for the Honor ID sign-in SDK's reader of the device's Honor accounts (the class lost its name
 * and package; its callers name it in `unnamed`): the accounts of the account app's type in Android's
 * account manager.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountInfoUtils {
    private AccountInfoUtils() {
    }

    /** The name of the device's Honor account at {@code index}, or null when there is none. */
    public static String getAccountName(Context context, int index) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(AccountAppInfo.getInstance(context).getPackageName());
            return index >= 0 && index < accounts.length ? accounts[index].name : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
