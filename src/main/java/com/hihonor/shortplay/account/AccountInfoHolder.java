package com.hihonor.shortplay.account;

/**
 * The signed-in account as the short plays know it: the user id and authorisation code of the
 * last silent sign-in and the server token that the code was exchanged for.
 */
public class AccountInfoHolder {
    public String userId;

    public String authCode;

    public String token;

    public String getToken() {
        return token;
    }

    public void clear() {
        userId = null;
        authCode = null;
        token = null;
    }

    public static final class SingletonHolder {
        public static final AccountInfoHolder INSTANCE = new AccountInfoHolder();
    }

    public static final class Holder {
        public static final AccountInfoHolder INSTANCE = SingletonHolder.INSTANCE;
    }
}
