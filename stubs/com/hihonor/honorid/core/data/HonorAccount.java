/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt: a signed-in account, read from the
 * account app's result bundle. No account app is here, so no sign-in ever succeeds and no
 * account is read; the SDK's obfuscated getters give what the bundle gave, "" without one.
 */
package com.hihonor.honorid.core.data;

import android.os.Bundle;

public class HonorAccount {
    private Bundle data = new Bundle();
    private String accountName;

    public HonorAccount d(Bundle bundle) {
        data = bundle == null ? new Bundle() : bundle;
        return this;
    }

    private String value(String key) {
        return data.getString(key, "");
    }

    /** The user id. */
    public String E() {
        return value("userId");
    }

    /** The login name. */
    public String l0() {
        return value("loginUserName");
    }

    /** The service token. */
    public String s() {
        return value("serviceToken");
    }

    /** The country code. */
    public String u0() {
        return value("countryIsoCode");
    }

    /** The access token. */
    public String S0() {
        return value("accessToken");
    }

    /** The account name. */
    public String P0() {
        return accountName != null ? accountName : value("accountName");
    }

    public void O0(String name) {
        accountName = name;
    }
}
