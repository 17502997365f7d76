package unnamed;

import com.hihonor.shortplay.account.AccountInfoHolder;
import com.hihonor.shortplay.api.AccountInfo;

/**
 * Puts the account of a sign-in (or none, after a sign-out) into the short plays' account holder.
 */
public final class AccountStateHelper {
    private AccountStateHelper() {
    }

    public static void setAccount(AccountInfo accountInfo) {
        AccountInfoHolder holder = AccountInfoHolder.SingletonHolder.INSTANCE;
        if (accountInfo == null) {
            holder.clear();
            return;
        }
        holder.userId = accountInfo.getUserId();
        holder.authCode = accountInfo.getAuthCode();
    }
}
