/*
 * Stand-in for DetectUtil of Honor's secure-component kit (com.hihonor.secure): whether the device
 * is rooted (as Huawei's RootDetect stand-in tells) and whether a network proxy is set.
 */
package com.hihonor.secure.android.common.detect;

import android.content.Context;
import com.hihonor.secure.android.common.detect.exception.UnsupportedFunctionException;
import com.huawei.secure.android.common.detect.RootDetect;

public class DetectUtil {
    public static boolean isRooted() throws UnsupportedFunctionException {
        return RootDetect.isRoot();
    }

    public static boolean isProxy(Context context) throws UnsupportedFunctionException {
        if (context == null) {
            throw new UnsupportedFunctionException("no context");
        }
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return host != null && !host.isEmpty() && port != null && !port.isEmpty();
    }
}
