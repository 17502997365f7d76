/*
 * Builds the parent socket factory from the platform's default X509 trust manager, which is looked
 * up once per instance at construction.
 */
package com.huawei.intelligent.component.library;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS socket factory of the service's HTTPS requests: sockets that trust what the platform's
 * default trust store trusts.
 */
public class CustomSslSocketFactory extends SecureSSLSocketFactoryNew {
    public CustomSslSocketFactory() {
        super(socketFactory(defaultTrustManager()));
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager is taken. A failure to build the factory, or finding no
            // such manager, ends in IllegalStateException, so the constructor throws instead of
            // building a socket factory.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no default trust manager", e);
        }
        throw new IllegalStateException("no default X509 trust manager");
    }
}
