/*
 * Stand-in for the Honor ID sign-in SDK's login request for an account by name (the class lost its name
 * and package; its callers name it in `unnamed`): a LoginTask for the account that tells a LoginCallback
 * whether the login succeeded (the LoginCallback that its callers pass).
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ApkLoginRequest extends LoginTask {
    public ApkLoginRequest(Context context, String serviceType, String name, Bundle bundle, Function1<? super Boolean, Unit> callback) {
        super(context, serviceType, withName(bundle, name), new AccountCallback() {
            @Override
            public void onError(ErrorStatus errorStatus) {
                callback.invoke(false);
            }

            @Override
            public void onLogin(AccountHelper[] accounts, int index) {
                callback.invoke(true);
            }
        });
    }

    private static Bundle withName(Bundle bundle, String name) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putString("accountName", name);
        return extras;
    }
}
