/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the maker's key-store security
 * provider. There is no maker's key store here: installing adds nothing.
 */
package com.hihonor.android.security.keystore;

import java.security.Provider;

public class HwUniversalKeyStoreProvider extends Provider {
    public HwUniversalKeyStoreProvider() {
        super("HwUniversalKeyStore", "1.0", "stand-in: no maker's key store");
    }

    public static void install() {
    }
}
