/*
 * Implements X509TrustManager by delegating client checks, server checks and accepted issuers to
 * the platform's default X509 trust manager, and toString reports the simple class name.
 */
package com.hihonor.servicecore.utils.http

import android.annotation.SuppressLint

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 证书信任;
 */
@SuppressLint("TrustAllX509TrustManager", "CustomX509TrustManager")
class TrustAllManager : X509TrustManager {

    /**
     * Built on first use. Init with a null KeyStore loads the default trust store, and first()
     * throws if no X509TrustManager is returned.
     */
    private val platformTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        platformTrustManager.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        platformTrustManager.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return platformTrustManager.acceptedIssuers
    }

    override fun toString(): String {
        return TrustAllManager::class.java.simpleName
    }
}
