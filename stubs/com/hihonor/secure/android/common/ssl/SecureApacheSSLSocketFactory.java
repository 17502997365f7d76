/*
 * Stand-in for SecureApacheSSLSocketFactory of Honor's secure-component kit (com.hihonor.secure):
 * its strict host-name check.
 */
package com.hihonor.secure.android.common.ssl;

import javax.net.ssl.HostnameVerifier;
import okhttp3.internal.tls.OkHostnameVerifier;

public class SecureApacheSSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;
}
