/*
 * Stand-in for the Honor ID sign-in SDK's signed-in account as a login answers it (the class lost its
 * name and package; its callers name it in `unnamed`): an AccountHelper over one account.
 */
package unnamed;

import com.hihonor.honorid.core.data.HonorAccount;

public class ScopeInfo extends AccountHelper {
    private final HonorAccount account;

    public ScopeInfo(HonorAccount account) {
        super(null);
        this.account = account;
    }

    @Override
    public HonorAccount getAccount() {
        return account;
    }
}
