/*
 * Stand-in for SecureSSLSocketFactory of Huawei's secure-component kit (com.huawei.secure): one
 * shared TLS socket factory over SecureX509TrustManager, and the strict host-name check.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import javax.net.ssl.HostnameVerifier;
import okhttp3.internal.tls.OkHostnameVerifier;

public class SecureSSLSocketFactory extends SecureSSLSocketFactoryNew {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;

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
