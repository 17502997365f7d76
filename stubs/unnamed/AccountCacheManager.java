/*
 * Stand-in for the Honor ID sign-in SDK's account cache (the class lost its name and package; its callers
 * name it in `unnamed`): the accounts that logins answered, by user id, for this process.
 */
package unnamed;

import android.content.Context;

import com.hihonor.honorid.core.data.HonorAccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountCacheManager {
    private static final AccountCacheManager INSTANCE = new AccountCacheManager();

    private final Map<String, HonorAccount> accounts = new LinkedHashMap<>();

    private AccountCacheManager() {
    }

    public static AccountCacheManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void saveAccount(HonorAccount account) {
        accounts.put(account.E(), account);
    }

    public synchronized List<HonorAccount> getAccounts() {
        return new ArrayList<>(accounts.values());
    }
}
