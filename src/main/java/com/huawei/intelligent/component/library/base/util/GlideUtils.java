/*
 * Holds one shared OkHttp client and connection pool for image downloads, and keeps weak
 * references to GIF drawables so their animations can be started and stopped as pages change.
 * getOkHttpClient builds the client lazily through getOkHttpClientInternal, which wires in the
 * pool from getGlideConnectionPool. Evicting that pool and cancelling the client's dispatcher
 * therefore releases the image traffic together. GIFs are tracked in three static stores: a
 * general list, an instant-access list, and a map from tab key to list. The add methods fill these
 * stores, and the start and stop methods walk them, skipping references that have already been
 * cleared. A network interceptor reports the result of each download whose response carries a
 * dl-from header.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.library.TaskExecutorManager;
import com.huawei.intelligent.component.library.platform.utils.ReflectionUtils;
import com.huawei.secure.android.common.ssl.SecureApacheSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import unnamed.AdListLogger;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * Glide HttpUrl OKhttp3 client delegate
 *
 */
@Keep
@NBSInstrumented
public class GlideUtils {
    /**
     * Whole-call limit in milliseconds (10 seconds), set through callTimeout; the read and write
     * limits below use the same value and unit.
     */
    public static final long HTTP_CALL_TIME_OUT = 10_000;

    public static final long HTTP_READ_TIME_OUT = 10_000;

    public static final long HTTP_WRITE_TIME_OUT = 10_000;

    public static final String TAG = "GlideUtils";

    /**
     * Created on first use by getGlideConnectionPool and handed to the client builder, so evictAll
     * on this pool also drops the client's idle connections.
     */
    public static ConnectionPool sConnectionPool;

    /**
     * Volatile so the double-checked locking in getOkHttpClient publishes a fully built client; it
     * stays null if building threw, and a later call then tries again.
     */
    public static volatile OkHttpClient sOkHttpClient;

    /**
     * Weak references let drawables be collected while still listed; the iterator-based start and
     * stop loops prune the cleared entries from this list.
     */
    public static ArrayList<WeakReference<GifDrawable>> sGifList = new ArrayList<>();

    /**
     * Instant-access GIFs; among the shown methods only stopInstantAccessGlideAnimation walks this
     * list, and getInstantAccessGifList exposes it.
     */
    public static ArrayList<WeakReference<GifDrawable>> sInstantAccessGifList = new ArrayList<>();

    /**
     * Tab key to that tab's GIFs, filled by addNewGifDrawable; the tab loops skip cleared
     * references instead of removing them, so entries leave only when release clears the map.
     */
    public static Map<String, List<WeakReference<GifDrawable>>> sNewsGifList = new HashMap<>(16);

    /**
     * Release glide connections and requests.
     *
     */
    public static void releaseGlideConnectionsAndRequests() {
        // Idle sockets are evicted first, then every queued or running call on the client is
        // cancelled.
        getGlideConnectionPool().evictAll();
        cancelGlideRequest();
        LogUtil.i(TAG, "clearGlideConnectionPool done");
    }

    /**
     * 将GifDrawable添加到列表中加以控制
     *
     * @param tabKey      页签标识
     * @param gifDrawable gif资源
     */
    public static void addNewGifDrawable(String tabKey, GifDrawable gifDrawable) {
        // A new tab gets a list that already holds the drawable, and the containsGifDrawable check
        // then finds it, so it is not added twice. Example: the first call for tab A leaves one
        // reference, and a repeat call with the same drawable still leaves one.
        List<WeakReference<GifDrawable>> gifDrawables = sNewsGifList.get(tabKey);
        if (gifDrawables == null) {
            gifDrawables = new ArrayList<>();
            gifDrawables.add(new WeakReference<>(gifDrawable));
        }
        if (!containsGifDrawable(gifDrawables, gifDrawable)) {
            gifDrawables.add(new WeakReference<>(gifDrawable));
        }
        AdListLogger.logSize(gifDrawables, MessageFormatter.concat("addNewGifDrawable tabKey: ", tabKey, " size "), TAG);
        // The put is needed for a new list; for an existing list it stores the same object back.
        sNewsGifList.put(tabKey, gifDrawables);
    }

    /**
     * 判断列表中的弱引用是否已指向该gif资源
     *
     * @param gifDrawables gif 资源列表
     * @param gifDrawable  gif资源
     * @return 是否已包含
     */
    private static boolean containsGifDrawable(List<WeakReference<GifDrawable>> gifDrawables,
            GifDrawable gifDrawable) {
        // Compares by identity; a cleared reference yields null and never matches a non-null
        // drawable.
        for (WeakReference<GifDrawable> reference : gifDrawables) {
            if (reference.get() == gifDrawable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancel all glide requests
     *
     */
    public static void cancelGlideRequest() {
        LogUtil.i(TAG, "cancelGlideRequest enter");
        // This may build the client; if building failed it returns null, and nothing is cancelled.
        OkHttpClient client = getOkHttpClient();
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    /**
     * Clear glide connection pool, evict all connections.
     * On the main looper the work is handed to the task dispatcher.
     *
     */
    public static void clearGlideConnectionPool() {
        LogUtil.i(TAG, "clearGlideConnectionPool start");
        // On the main looper the caller returns at once and the same eviction and cancel steps run
        // through a background executor. On any other thread they run inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutorManager.getInstance().getExecutor(TAG).execute(GlideUtils::releaseGlideConnectionsAndRequests);
        } else {
            getGlideConnectionPool().evictAll();
            cancelGlideRequest();
            LogUtil.i(TAG, "clearGlideConnectionPool done");
        }
    }

    /**
     * Clear glide cached picture in memory
     */
    public static void clearImageMemoryCache() {
        try {
            // Glide's clearMemory must run on the main thread, so on any other thread this only
            // logs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // getAppContext is null until HiBoardAppUtils.initAppInfo has run; any exception
                // here is caught and logged below.
                Glide.get(HiBoardAppUtils.getInstance().getAppContext()).clearMemory();
                LogUtil.i(TAG, "clearImageMemoryCache let glide clear memory");
            } else {
                LogUtil.i(TAG, "clearImageMemoryCache not run in main thread");
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("clearImageMemoryCache err "), TAG);
        }
    }

    /**
     * Get glide connection pool instance
     *
     * @return ConnectionPool
     */
    public static synchronized ConnectionPool getGlideConnectionPool() {
        LogUtil.i(TAG, "getGlideConnectionPool");
        // Static synchronized locks GlideUtils.class, the same lock as getOkHttpClient. The lock
        // is reentrant, so building the client inside that lock can call this method, and only one
        // pool is created.
        if (sConnectionPool == null) {
            sConnectionPool = new ConnectionPool();
        }
        return sConnectionPool;
    }

    /**
     * 获取客户端 add 证书校验
     *
     * @return okhttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        // The unlocked read skips the lock once the client exists; the second check inside the
        // lock stops two threads from both building it.
        if (sOkHttpClient == null) {
            synchronized (GlideUtils.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = getOkHttpClientInternal();
                }
            }
        }
        return sOkHttpClient;
    }

    /**
     * get okHttp client with SSL foundation.
     *
     * @return okHttp client.
     */
    public static OkHttpClient getOkHttpClientInternal() {
        // Stays null if any listed exception is thrown, so callers must handle a null client.
        OkHttpClient okHttpClient = null;
        try {
            // TLS 1.2 only, with a fixed set of cipher suites.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256).build();
            LogUtil.i(TAG, "getOkHttpClient SecureSocketFactory getInstance");
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            // One trust manager backs both the socket factory and the builder, so both use the
            // same certificate checks; it needs the app context, which must be set first.
            SecureX509TrustManager manager = new SecureX509TrustManager(context, true);
            SecureSSLSocketFactoryNew sslSocketFactoryNew = new SecureSSLSocketFactoryNew(manager);
            // Read, write and call timeouts are 10 s each, and the pool is the shared one.
            // CLEARTEXT sits beside the TLS 1.2 spec, so plain http URLs still connect. The report
            // interceptor is added as a network interceptor.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactoryNew, manager)
                    .hostnameVerifier(SecureApacheSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER)
                    .readTimeout(HTTP_READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(HTTP_WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                    .callTimeout(HTTP_CALL_TIME_OUT, TimeUnit.MILLISECONDS)
                    .connectionPool(getGlideConnectionPool())
                    .retryOnConnectionFailure(true)
                    .connectionSpecs(Arrays.asList(spec, ConnectionSpec.CLEARTEXT))
                    .addNetworkInterceptor(new InstantAccessReportInterceptor());
            // The client comes from the instrumentation helper's builderInit, which takes the
            // builder in place of builder.build().
            okHttpClient = NBSOkHttp3Instrumentation
                    .builderInit(builder);
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
                | KeyManagementException | IllegalArgumentException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.of("getOkHttpClientInternal Exception"), TAG);
        }
        return okHttpClient;
    }

    /**
     * 清空gif资源列表
     */
    public static void release() {
        // Clears the tab map and the general list without stopping any drawable first;
        // sInstantAccessGifList is not touched.
        if (sNewsGifList != null) {
            sNewsGifList.clear();
        }
        if (!CollectionUtil.isEmptyCollection(sGifList)) {
            sGifList.clear();
        }
    }

    /**
     * 启动gif动画资源
     *
     * @param tabKey  页签标识
     * @param gifList gif 资源列表
     */
    public static void startGifAnimation(String tabKey, List<WeakReference<GifDrawable>> gifList) {
        // Starts only drawables that are still reachable and not already running; cleared
        // references stay in the list.
        for (WeakReference<GifDrawable> gif : gifList) {
            GifDrawable gifDrawable = gif.get();
            if (gifDrawable != null && !gifDrawable.isRunning()) {
                gifDrawable.start();
                LogUtil.i(TAG, "startGifAnimation +1 tabKey " + tabKey);
            }
        }
    }

    /**
     * startNewsGifAnimation
     *
     * @param tabKey 页签标识
     */
    public static void startNewsGifAnimation(String tabKey) {
        // Walks every entry but acts only where the key equals tabKey; any exception thrown during
        // the walk is logged and ends it.
        if (!sNewsGifList.isEmpty() && sNewsGifList.size() > 0) {
            LogUtil.i(TAG, LogMessageBuilder.of("startNewsGifAnimation size ").append(sNewsGifList.size())
                    .append(" tabKey: ").append(tabKey).toString());
            try {
                for (Map.Entry<String, List<WeakReference<GifDrawable>>> entry : sNewsGifList.entrySet()) {
                    String key = entry.getKey();
                    List<WeakReference<GifDrawable>> value = entry.getValue();
                    if (key.equals(tabKey) && !CollectionUtil.isEmptyCollection(value)) {
                        startGifAnimation(key, value);
                    }
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.of("startNewsGifAnimation e "), TAG);
            }
        }
    }

    /**
     * startNewsGlideAnimation
     */
    public static void startNewsGlideAnimation() {
        // The shared iterator loop also removes cleared references from sGifList as it goes.
        if (sGifList.isEmpty()) {
            return;
        }
        LogUtil.i(TAG, "startNewsGlideAnimation enter");
        startNewsGlideAnimation(sGifList.iterator());
    }

    /**
     * stopAllNewsGifAnimation
     */
    public static void stopAllNewsGifAnimation() {
        // Stops running GIFs on every tab, with no key filter.
        if (!sNewsGifList.isEmpty() && sNewsGifList.size() > 0) {
            LogUtil.i(TAG, LogMessageBuilder.of("stopAllNewsGifAnimation size ").append(sNewsGifList.size())
                    .toString());
            try {
                for (Map.Entry<String, List<WeakReference<GifDrawable>>> entry : sNewsGifList.entrySet()) {
                    String key = entry.getKey();
                    List<WeakReference<GifDrawable>> value = entry.getValue();
                    if (!CollectionUtil.isEmptyCollection(value)) {
                        stopGifAnimation(key, value);
                    }
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.of("stopAllNewsGifAnimation e "), TAG);
            }
        }
    }

    /**
     * stopGifAnimation内循环
     *
     * @param iterator 迭代器
     */
    public static void stopGifAnimation(Iterator<WeakReference<GifDrawable>> iterator) {
        // Uses the iterator so cleared references can be removed in place; an exception from one
        // drawable is logged and the loop moves on to the next.
        while (iterator.hasNext()) {
            GifDrawable gifDrawable = iterator.next().get();
            if (gifDrawable != null) {
                try {
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                        LogUtil.i(TAG, "stopNewsGlideAnimation gifDrawable " + gifDrawable);
                    }
                } catch (Exception e) {
                    LogMessageBuilder.logError(e, LogMessageBuilder.of("stopNewsGlideAnimation e "), TAG);
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * stopGlideAnimation
     */
    public static void stopGlideAnimation() {
        if (sGifList.isEmpty()) {
            return;
        }
        LogUtil.i(TAG, "stopGlideAnimation enter");
        stopGifAnimation(sGifList.iterator());
    }

    /**
     * 结束瞬达gif动画
     */
    public static void stopInstantAccessGlideAnimation() {
        // The same loop as stopGlideAnimation, run over the instant-access list.
        if (sInstantAccessGifList.isEmpty()) {
            return;
        }
        LogUtil.i(TAG, "stopInstantAccessGlideAnimation enter");
        stopGifAnimation(sInstantAccessGifList.iterator());
    }

    /**
     * stopNewsGifAnimationExcludeTab
     *
     * @param tabKey 页签标识
     */
    public static void stopNewsGifAnimationExcludeTab(String tabKey) {
        // The inverse of startNewsGifAnimation: it stops every tab except tabKey, so running both
        // with the same key leaves only that tab animating.
        if (!sNewsGifList.isEmpty() && sNewsGifList.size() > 0) {
            LogUtil.i(TAG, LogMessageBuilder.of("stopNewsGifAnimationExcludeTab size ").append(sNewsGifList.size())
                    .append(" tabKey: ").append(tabKey).toString());
            try {
                for (Map.Entry<String, List<WeakReference<GifDrawable>>> entry : sNewsGifList.entrySet()) {
                    String key = entry.getKey();
                    List<WeakReference<GifDrawable>> value = entry.getValue();
                    if (!key.equals(tabKey) && !CollectionUtil.isEmptyCollection(value)) {
                        stopGifAnimation(key, value);
                    }
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.of("stopNewsGifAnimationExcludeTab e "), TAG);
            }
        }
    }

    /**
     * startNewsGlideAnimation内循环
     *
     * @param iterator 迭代器
     */
    public static void startNewsGlideAnimation(Iterator<WeakReference<GifDrawable>> iterator) {
        // Mirrors stopGifAnimation(Iterator): it starts stopped drawables, removes cleared
        // references, and logs a failure on one drawable without leaving the loop.
        while (iterator.hasNext()) {
            GifDrawable gifDrawable = iterator.next().get();
            if (gifDrawable != null) {
                try {
                    if (!gifDrawable.isRunning()) {
                        gifDrawable.start();
                        LogUtil.i(TAG, "startNewsGlideAnimation gifDrawable " + gifDrawable);
                    }
                } catch (Exception e) {
                    LogMessageBuilder.logError(e, LogMessageBuilder.of("startNewsGlideAnimation e "), TAG);
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Stops the general list and then every tab in the map; the instant-access list is left
     * running.
     */
    public static void stopGifAnimation() {
        LogUtil.i(TAG, "stopGifAnimation enter");
        if (!getGifList().isEmpty()) {
            stopGlideAnimation();
        }
        // 资讯页签的gif停止
        stopAllNewsGifAnimation();
    }

    /**
     * 停止gif动画资源
     *
     * @param tabKey  页签标识
     * @param gifList gif 资源列表
     */
    public static void stopGifAnimation(String tabKey, List<WeakReference<GifDrawable>> gifList) {
        // A for-each loop, so cleared references are skipped but kept.
        for (WeakReference<GifDrawable> gif : gifList) {
            GifDrawable gifDrawable = gif.get();
            if (gifDrawable != null && gifDrawable.isRunning()) {
                gifDrawable.stop();
                LogUtil.i(TAG, "stopGifAnimation + 1 tabKey " + tabKey);
            }
        }
    }

    /**
     * 将GifDrawable添加到list中加以控制
     *
     * @param gifDrawable gif资源
     */
    public static void addGifDrawable(GifDrawable gifDrawable) {
        // There is no duplicate check, so the same drawable can be listed twice. Since isRunning
        // is checked, the stop and start loops still act on it only once per pass.
        sGifList.add(new WeakReference<>(gifDrawable));
    }

    /**
     * 将瞬达页的gif添加至gif停止开始列表
     *
     * @param gifDrawable gif资源
     */
    public static void addInstantAccessGifDrawable(GifDrawable gifDrawable) {
        sInstantAccessGifList.add(new WeakReference<>(gifDrawable));
    }

    /**
     * getGifList
     *
     * @return ArrayList
     */
    public static ArrayList<WeakReference<GifDrawable>> getGifList() {
        return sGifList;
    }

    /**
     * 获取瞬达页持有gif资源的list
     *
     * @return ArrayList
     */
    public static ArrayList<WeakReference<GifDrawable>> getInstantAccessGifList() {
        return sInstantAccessGifList;
    }

    /**
     * 统计瞬达gif图片上报拦截器
     *
     */
    public static class InstantAccessReportInterceptor implements Interceptor {

        /**
         * Times the network exchange. For responses with a non-empty dl-from header, it reports a
         * success flag, the status code, the elapsed milliseconds and the header value to a helper
         * reached by reflection.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            if (chain == null) {
                return null;
            }
            Request request = chain.request();
            // Taken before proceed, so responseDuration spans the time until proceed returns.
            long responseTime = System.currentTimeMillis();
            Response response = chain.proceed(request);
            long receiveTime = System.currentTimeMillis();

            if (response == null) {
                return null;
            }
            if (response.headers() == null) {
                return null;
            }
            String downloadFrom = response.headers().get("dl-from");
            // Responses without the header pass through unreported.
            if (TextUtils.isEmpty(downloadFrom)) {
                return response;
            }

            int responseCode = response.code();
            long responseDuration = receiveTime - responseTime;
            // Example: a 304 reports flag 0 with code 304; a 200 reports flag 1 with code 200.
            boolean responseResult = (responseCode == 200);

            // Looked up by class name on every matching response; if the instance or the method
            // comes back null, the report is skipped and the response is still returned.
            Object instance = ReflectionUtils
                    .invokeStaticMethod("com.huawei.intelligent.component.instantaccess.inner.util.InstantReportHelper", "getInstance");
            Method method = ReflectionUtils
                    .getMethod(ReflectionUtils.getClass(
                            "com.huawei.intelligent.component.instantaccess.inner.util.InstantReportHelper"), "reportDownloadInstantAccessPic",
                            int.class, int.class, long.class, String.class);
            if (instance == null || method == null) {
                return response;
            }
            ReflectionUtils.invoke(instance, method, (responseResult) ? 1 : 0, responseCode, responseDuration, downloadFrom);
            return response;
        }
    }
}
