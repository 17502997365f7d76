/*
 * Stand-in for SecureX509SingleInstance of Huawei's secure-component kit (com.huawei.secure): one
 * shared trust manager with the platform's default trust.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

public class SecureX509SingleInstance extends SecureX509TrustManager {
    private static volatile SecureX509SingleInstance instance;

    private SecureX509SingleInstance(Context context) {
        super(context);
    }

    public static SecureX509SingleInstance getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureX509SingleInstance.class) {
                if (instance == null) {
                    instance = new SecureX509SingleInstance(context);
                }
            }
        }
        return instance;
    }
}
