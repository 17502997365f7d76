/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt: the SDK's shared scheduler (its
 * obfuscated name).
 */
package com.hihonor.honorid;

public class c {
    private static final c INSTANCE = new c();

    public static c c() {
        return INSTANCE;
    }
}
