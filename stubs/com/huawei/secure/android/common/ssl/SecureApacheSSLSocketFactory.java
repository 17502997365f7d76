/*
 * Stand-in for SecureApacheSSLSocketFactory of Huawei's secure-component kit (com.huawei.secure):
 * its host-name checks; both are OkHttp's strict check, where a wildcard matches one label.
 */
package com.huawei.secure.android.common.ssl;

import javax.net.ssl.HostnameVerifier;
import okhttp3.internal.tls.OkHostnameVerifier;

public class SecureApacheSSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;
    public static final HostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;
}
