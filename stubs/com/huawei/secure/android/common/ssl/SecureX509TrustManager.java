/*
 * Stand-in for SecureX509TrustManager of Huawei's secure-component kit (com.huawei.secure): the
 * platform's default X.509 trust (the kit's own CA bundle is not shipped here).
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecureX509TrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    /**
     * The context is ignored, and trust comes only from the platform's default store; the kit's
     * class loads its own CA store through the context.
     */
    public SecureX509TrustManager(Context context) {
        delegate = platformTrustManager();
    }

    /**
     * useCache is ignored, and none of the declared checked exceptions is thrown; a missing
     * platform trust manager ends in IllegalStateException instead.
     */
    public SecureX509TrustManager(Context context, boolean useCache)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        delegate = platformTrustManager();
    }

    static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no platform trust manager", e);
        }
        throw new IllegalStateException("no platform X509 trust manager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
