/*
 * Stand-in for the Honor ID sign-in SDK's account manager (the class lost its name and package), not
 * rebuilt: no account app is here, so no account is signed in. getHonorAccount() finds none until a login
 * answers one, and every login, authorization or login-state request answers the SDK's "not logged in"
 * error (31) or a signed-out state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.honorid.core.data.HonorAccount;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ScopeUtils {
    private static final int NOT_LOGGED_IN = 31;

    private static ErrorStatus notLoggedIn() {
        return new ErrorStatus(NOT_LOGGED_IN, "Account hasnot login");
    }

    public HonorAccount getHonorAccount() {
        return AccountStore.currentAccount();
    }

    public void login(Context context, String method, UserInfoCallback callback) {
        if (callback != null) {
            callback.onError(notLoggedIn());
        }
    }

    public static void launchAuth(Context context, String subAppId, Bundle authBundle, AccountCallback callback, String packageName) {
        if (callback != null) {
            callback.onError(notLoggedIn());
        }
    }

    public static void launchLogin(Context context, String loginType, Bundle bundle, AccountCallback callback, String packageName) {
        if (callback != null) {
            callback.onError(notLoggedIn());
        }
    }

    public static void requestAuth(Context context, LoginParams params, Function1<? super Boolean, Unit> callback) {
        if (callback != null) {
            callback.invoke(false);
        }
    }

    /** Answers the login state: signed out, with the "not logged in" code. */
    public static void loginWithChannel(Context context, int loginChannel, AccountRestService service) {
        if (service != null) {
            service.onResult(false, NOT_LOGGED_IN);
        }
    }

    public static ApkResultCode getClient(Context context, ClientParams params) {
        return HnidUtils.isHonorIdInstalled(context) ? ApkResultCode.HNID_VERSION_NOT_SUPPORT : ApkResultCode.HNID_IS_NO_INSTALL;
    }

    /** The account that the account app's page answered in {@code intent}; none comes back here. */
    public static AccountHelper parseResult(Context context, Intent intent) {
        return null;
    }

    /** The accounts that logins answered, one ScopeInfo each. */
    public static ScopeInfo[] getScopes(Context context) {
        List<HonorAccount> accounts = AccountCacheManager.getInstance(context).getAccounts();
        ScopeInfo[] scopes = new ScopeInfo[accounts.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = new ScopeInfo(accounts.get(i));
        }
        return scopes;
    }

    /** The index of the account with user id {@code uid} in {@code scopes}, or -1. */
    public static int findScope(ScopeInfo[] scopes, String uid) {
        for (int i = 0; i < scopes.length; i++) {
            if (uid.equals(scopes[i].getAccount().E())) {
                return i;
            }
        }
        return -1;
    }
}
