/*
 * Stand-in for the Honor ID sign-in SDK's facts about the account app (the class lost its name and
 * package; its callers name it in `unnamed`): the app's package.
 */
package unnamed;

import android.content.Context;

public final class AccountAppInfo {
    private static final AccountAppInfo INSTANCE = new AccountAppInfo();

    private AccountAppInfo() {
    }

    public static AccountAppInfo getInstance(Context context) {
        return INSTANCE;
    }

    public String getPackageName() {
        return "com.hihonor.id";
    }
}
