/*
 * Stand-in for SafeUri of Huawei's secure-component kit (com.huawei.secure): reads a Uri's query
 * without throwing; an opaque or malformed Uri gives nothing.
 */
package com.huawei.secure.android.common.intent;

import android.net.Uri;
import java.util.Collections;
import java.util.Set;

public class SafeUri {
    public static String getQueryParameter(Uri uri, String key) {
        try {
            return uri == null ? null : uri.getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        try {
            return uri == null ? Collections.emptySet() : uri.getQueryParameterNames();
        } catch (RuntimeException e) {
            return Collections.emptySet();
        }
    }
}
