/*
 * Stand-in for the Honor ID sign-in SDK's store of the signed-in account (the class lost its name and
 * package; its callers name it in `unnamed`): the account that the last login answered, for this process.
 */
package unnamed;

import android.content.Context;

import com.hihonor.honorid.core.data.HonorAccount;

public final class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    private volatile HonorAccount account;

    private AccountStore() {
    }

    public static AccountStore getInstance(Context context) {
        return INSTANCE;
    }

    /** The signed-in account, or null when no login succeeded. */
    static HonorAccount currentAccount() {
        return INSTANCE.account;
    }

    public void updateAccount(Context context, HonorAccount account) {
        this.account = account;
    }
}
