/*
 * Front end for a media preload cache. Each public call checks its URL or path and then forwards
 * to one PreLoader kept in a static field, so every instance shares it, and each constructor
 * overwrites it with what PreLoader.getInstance(context) returns. Plain URLs go straight to the
 * preloader. Request URLs are first resolved on a small thread pool, and the first resolved
 * address is cached under the request URL. Construct an instance before calling getPreLoader,
 * which returns null until then.
 */
package com.huawei.wisevideo;

import android.content.Context;

import com.huawei.wiseplayer.preload.PreLoader;
import com.huawei.wiseplayerimp.ICache;
import com.huawei.wisevideo.util.common.ConnectionUtils;
import com.huawei.wisevideo.util.common.TrackUtils;
import com.huawei.wisevideo.util.common.UrlResolver;
import com.huawei.wisevideo.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WisePlayerCache {
    private static final String TAG = "WisePlayerCache";

    private static PreLoader preLoader;

    private Context context;

    private UrlResolver urlResolver = new UrlResolver();

    private ExecutorService executor = newRequestExecutor();

    /**
     * Core and max sizes are equal and the queue is unbounded. With a thread count of 4, at most
     * four resolutions run at once and further ones wait in line; allowCoreThreadTimeOut lets
     * those four threads end after 60 idle seconds.
     */
    private static ExecutorService newRequestExecutor() {
        int count = ConnectionUtils.getThreadCount();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(count, count, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public WisePlayerCache(Context context) {
        this.context = context;
        initPreLoader(context);
        Logger.d(TAG, "default constructor");
    }

    public void addURL(String playUrl, final int priority) {
        if (TrackUtils.isNullUrl(playUrl)) {
            Logger.e(TAG, "addURL url is null");
            return;
        }
        // Request URLs take the asynchronous resolve path and this call returns at once; any other
        // URL serves as both the cache key and the address to fetch.
        if (TrackUtils.isRequestUrl(playUrl)) {
            addRequestUrl(playUrl, priority);
        } else {
            preLoader.addURL(playUrl, playUrl, priority);
        }
    }

    public int getCachedSize(String url) {
        if (TrackUtils.isNullUrl(url)) {
            Logger.e(TAG, "getCachedSize url is null");
            // -1 is returned for a rejected URL without asking the preloader.
            return -1;
        }
        return preLoader.getCachedSize(url);
    }

    public boolean initCache(String path, int diskSize, int maxCount) {
        if (TrackUtils.isNullUrl(path)) {
            Logger.e(TAG, "initCache path is null");
            return false;
        }
        return preLoader.initCache(path, diskSize, maxCount);
    }

    public void removeURL(String url) {
        if (TrackUtils.isNullUrl(url)) {
            Logger.e(TAG, "removeURL url is null");
            return;
        }
        preLoader.removeURL(url);
    }

    private void initPreLoader(Context context) {
        preLoader = PreLoader.getInstance(context);
    }

    // Request URLs are resolved to a play address off the calling thread before being cached
    private void addRequestUrl(final String requestUrl, final int cacheLevel) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String[] addressArray = urlResolver.resolve(context, requestUrl);
                // Only the first resolved address is fetched, and it is stored under the original
                // request URL, so later size queries and removals use that key; an empty result
                // caches nothing.
                if (addressArray.length >= 1) {
                    Logger.d(TAG, "addRequestURL playUrl[0]:" + addressArray[0]);
                    preLoader.addURL(requestUrl, addressArray[0], cacheLevel);
                } else {
                    Logger.e(TAG, "addRequestURL playUrl is empty");
                }
            }
        });
    }

    public static ICache getPreLoader() {
        return preLoader;
    }

    public int getCachedURLs() {
        return preLoader.getCachedURLs();
    }

    public int getTotalCachedSize() {
        return preLoader.getTotalCachedSize();
    }

    public void start() {
        preLoader.start();
    }

    public void stop() {
        preLoader.stop();
    }
}
