/*
 * Stand-in for SecureX509TrustManager of Honor's secure-component kit (com.hihonor.secure): the
 * platform's default X.509 trust, as Huawei's kit stand-in.
 */
package com.hihonor.secure.android.common.ssl;

import android.content.Context;

public class SecureX509TrustManager extends com.huawei.secure.android.common.ssl.SecureX509TrustManager {
    public SecureX509TrustManager(Context context) {
        super(context);
    }
}
