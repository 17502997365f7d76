/*
 * Implements HostnameVerifier by passing every check to the platform default verifier, fetched
 * once when the companion is first used, so verify returns whatever that verifier decides.
 */
package com.hihonor.servicecore.utils.http

import android.annotation.SuppressLint

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustAllHostnameVerifier : HostnameVerifier {

    @SuppressLint("BadHostnameVerifier")
    override fun verify(hostname: String, session: SSLSession): Boolean =
        platformVerifier.verify(hostname, session)

    private companion object {
        private val platformVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    }
}
