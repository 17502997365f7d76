/*
 * Stand-in for the Honor ID sign-in SDK's account manager (the class lost its name and package), not
 * rebuilt: no account app is here, so no account is signed in. getHonorAccount() finds none, and a login
 * request answers its callback with the SDK's "not logged in" error (31).
 */
package unnamed;

import android.content.Context;

import com.hihonor.honorid.core.data.HonorAccount;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

public class ScopeUtils {
    private static ErrorStatus notLoggedIn() {
        return new ErrorStatus(31, "Account hasnot login");
    }

    public HonorAccount getHonorAccount() {
        return null;
    }

    public void login(Context context, String method, UserInfoCallback callback) {
        if (callback != null) {
            callback.onError(notLoggedIn());
        }
    }
}
