/*
 * A static facade over account login and authorization. createAuthBundle builds the Bundle of auth
 * parameters: it checks the client id and joins the scopes. The remaining methods forward directly
 * to ScopeUtils, AccountAppInfo or ApkCloudAccount without adding any logic.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class HnAuthHelper {

    @Deprecated
    public static Bundle createAuthBundle(String clientId, Integer loginChannel, List<String> scopes, boolean needAccessToken, boolean reqiureAuthCode, String subAppId) {
        try {
            // A null or empty clientId throws here. The catch below rethrows it unchanged through
            // sneakyThrow, so callers get it unwrapped and undeclared.
            if (TextUtils.isEmpty(clientId)) {
                throw new Exception("clientid is null");
            }
            String scopeStr = "openid";
            // A null or empty list leaves the scope as "openid" alone. For example, [" profile",
            // "email "] becomes "profile email", with no "openid" added.
            if (scopes != null && scopes.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for(String scope : scopes) {
                    // Each scope is trimmed and followed by one space; the final trim removes the
                    // trailing space. A null element throws NullPointerException, which is
                    // rethrown as is.
                    stringBuilder.append(scope.trim()).append(" ");
                }
                scopeStr = stringBuilder.toString().trim();
            }
            Bundle bundle = new Bundle();
            bundle.putString("clientId", clientId);
            // loginChannel is unboxed here, so a null value throws NullPointerException.
            bundle.putInt("loginChannel", loginChannel);
            bundle.putString("scope", scopeStr);
            bundle.putBoolean("requireAccessToken", needAccessToken);
            bundle.putBoolean("reqiureAuthCode", reqiureAuthCode);
            bundle.putInt("reqClientType", 7);
            bundle.putString("subAppId", subAppId);
            return bundle;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Deprecated
    public static Bundle createAuthBundle(String clientId, Integer loginChannel, List<String> scopes, boolean needAccessToken, boolean reqiureAuthCode) {
        // Same bundle, with an empty subAppId stored.
        return createAuthBundle(clientId, loginChannel, scopes, needAccessToken, reqiureAuthCode, "");
    }

    @Deprecated
    public static void launchAuth(Context activity, String subAppId, Bundle authBundle, AccountCallback accountCallback, String packageName) {
        ScopeUtils.launchAuth(activity, subAppId, authBundle, accountCallback, packageName);
    }

    public static void launchLogin(Context activity, String loginType, final Bundle bundle, AccountCallback accountCallback, String packageName) {
        ScopeUtils.launchLogin(activity, loginType, bundle, accountCallback, packageName);
    }

    public static void requestAuth(Context activity, LoginParams query, LoginCallback loginCallback) {
        ScopeUtils.requestAuth(activity, query, loginCallback);
    }

    public static String getAccountPackage(Context context) {
        // A null context returns a fixed package name without asking AccountAppInfo.
        return context == null ? "com.hihonor.id" : AccountAppInfo.getInstance(context).getPackageName();
    }

    public static void loginWithChannel(Context context, int loginChannel, AccountRestService accountRestService) {
        ScopeUtils.loginWithChannel(context, loginChannel, accountRestService);
    }

    public static boolean isAvailable(Context context) {
        return ApkCloudAccount.isAvailable(context);
    }

    public static ApkResultCode getClient(Context context, ClientParams query) {
        return ScopeUtils.getClient(context, query);
    }

    public static AccountHelper parseResult(Context context, Intent intent) {
        return ScopeUtils.parseResult(context, intent);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable propagates unchanged. The RuntimeException return type only lets
        // callers write throw before the call.
        throw (T) thrown;
    }
}
