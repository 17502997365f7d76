/*
 * Stand-in for UriUtil of Huawei's secure-component kit (com.huawei.secure): the host of a URL, or
 * "" for one that has none or does not parse.
 */
package com.huawei.secure.android.common.webview;

import java.net.URI;
import java.net.URISyntaxException;

public class UriUtil {
    public static String getHostByURI(String url) {
        if (url == null) {
            return "";
        }
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (URISyntaxException e) {
            return "";
        }
    }
}
