/*
 * Stand-in for HMS's web JavaScript bridge (com.huawei.hwCloudJs), not rebuilt: the HMS calls a
 * web page could make are not here, so APIs are registered by class and each web view gets an id,
 * but nothing is added to the page.
 */
package com.huawei.hwCloudJs;

import android.content.Intent;
import android.webkit.WebView;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class JsClientApi {
    private static final Set<Class<?>> API_CLASSES = new CopyOnWriteArraySet<>();
    private static final Map<String, WebView> WEB_VIEWS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public static void registerJsApi(Class<?> apiClass) {
        API_CLASSES.add(apiClass);
    }

    public static String createApi(WebView webView) {
        String id = String.valueOf(NEXT_ID.incrementAndGet());
        WEB_VIEWS.put(id, webView);
        return id;
    }

    public static void destroyApi(String id) {
        WEB_VIEWS.remove(id);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleActivityPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
