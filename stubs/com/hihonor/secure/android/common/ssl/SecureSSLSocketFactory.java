/*
 * Stand-in for SecureSSLSocketFactory of Honor's secure-component kit (com.hihonor.secure): one
 * shared TLS socket factory over the platform's trust.
 */
package com.hihonor.secure.android.common.ssl;

import android.content.Context;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;

public class SecureSSLSocketFactory extends SecureSSLSocketFactoryNew {
    private static volatile SecureSSLSocketFactory instance;

    private SecureSSLSocketFactory(Context context) {
        super(socketFactory(new SecureX509TrustManager(context)));
    }

    public static SecureSSLSocketFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new SecureSSLSocketFactory(context);
                }
            }
        }
        return instance;
    }
}
