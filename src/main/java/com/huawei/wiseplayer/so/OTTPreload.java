/*
 * Wraps a native preload and cache engine, loaded from three libraries, and keeps the engine
 * handle in id. Call init first to get the handle. Every other instance method checks id > 0 and
 * then forwards to a native method with that handle; otherwise it logs and returns a fallback
 * (false, 0, -1, null or nothing). release frees the handle and resets id to 0, so the instance
 * acts as uninitialized until init runs again. preloadCallback turns two task codes into event
 * numbers and passes them to the registered IPreloadCallback.
 */
package com.huawei.wiseplayer.so;

import android.os.RemoteException;

import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.preload.RomCacheInfo;
import com.huawei.wiseplayer.remoteplayer.IPreloadCallback;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.StringUtils;

public class OTTPreload {
    private static final String TAG = "Haplayer_preload";
    private static final int TASK_CACHE_OVER = 0;
    private static final int TASK_CACHE_ELIMINATE = 1;
    /**
     * Set once by the static block and true only when dmpbase, curl and preload all loaded; getVer
     * and init check it before any native call.
     */
    private static boolean loaded = false;
    /**
     * Native engine handle, where 0 means no engine. init sets it and release clears it, and every
     * other instance method takes id > 0 as the only sign of initialization.
     */
    private long id = 0;

    /**
     * Receiver for events passed on by preloadCallback; while it is null, events are dropped.
     */
    private IPreloadCallback preloadCallback = null;

    static {
        // Each && short-circuits, so a failed load skips the later libraries and leaves loaded
        // false; dmpbase loads before curl and preload.
        loaded = LibraryLoader.load("dmpbase");
        loaded = loaded && LibraryLoader.load("curl");
        loaded = loaded && LibraryLoader.load("preload");
    }

    /**
     * 获取版本号
     * 
     * @sdk
     */
    public static String getVer() {
        // Without the libraries the native version call could not link, so a fixed text is
        // returned instead.
        if (loaded) {
            return native_preload_get_preload_version();
        } else {
            return "not support";
        }
    }

    /**
     * 初始化
     * 
     * @sdk
     */
    public int init() {
        // Returns -1 only when the libraries are missing; the static check keeps an unlinked
        // native method from being called.
        if (!loaded) {
            PlayerLog.e(TAG, "init fail: so loaded fail");
            return -1;
        }
        PlayerLog.d(TAG, "init before");
        // Call release before a second init to keep handles paired, since this assignment replaces
        // any handle id already holds.
        id = native_preload_init();
        if (id > 0) {
            PlayerLog.d(TAG, "init end");
        } else {
            PlayerLog.e(TAG, "init err");
        }
        // Returns 0 whether or not a handle was obtained, so callers learn success from getId() >
        // 0.
        return 0;
    }

    private native long native_preload_init();

    /**
     * 初始化ROM缓存
     * 
     * @sdk
     */
    public boolean initCache(String cacheDir, int partNum, int currentPartIndex, int pardRatio) {
        // The handle is checked first, then the path; either failure returns false without
        // reaching native code.
        if (id > 0) {
            if (StringUtils.isEmpty(cacheDir)) {
                PlayerLog.e(TAG, "initCache failed, path is null");
                return false;
            }
            PlayerLog.d(TAG, "initCache");
            // partNum, currentPartIndex and pardRatio pass through without range checks here.
            return native_preload_init_rom_cache(id, cacheDir, partNum, currentPartIndex, pardRatio);
        } else {
            PlayerLog.e(TAG, "initCache failed, not init");
        }
        return false;
    }

    private native boolean native_preload_init_rom_cache(long id, String cacheDir, int partNum, int currentPartIndex,
            int pardRatio);

    /**
     * 加入url
     * 
     * @sdk
     */
    public boolean addURL(RomCacheInfo cacheInfo, int cacheType) {
        // cacheInfo must be non-null, since it is dereferenced for logging before the empty
        // checks.
        if (id > 0) {
            PlayerLog.d(TAG,
                    "addURL cacheSize:" + cacheInfo.getCacheSize() + " width:" + cacheInfo.getWidth() + " height:"
                            + cacheInfo.getHeight());
            // Both vodInfo and playUrl must be non-empty; cache size, width and height are only
            // logged, not validated.
            if (StringUtils.isEmpty(cacheInfo.getVodInfo()) || StringUtils.isEmpty(cacheInfo.getPlayUrl())) {
                PlayerLog.e(TAG, "addURL failed, vodInfo or playUrl is null");
                return false;
            }
        } else {
            PlayerLog.e(TAG, "addURL failed, not init");
            return false;
        }
        // The whole RomCacheInfo object goes to native code as an Object together with cacheType,
        // and the native boolean is returned.
        return nativePreloadAddUrl(id, cacheInfo, cacheType);
    }

    /**
     * 除去url
     * 
     * @sdk
     */
    public void removeURL(String url) {
        if (id > 0) {
            if (StringUtils.isEmpty(url)) {
                PlayerLog.e(TAG, "removeURL failed, url is null");
                return;
            }
            PlayerLog.d(TAG, "removeURL");
            // The native boolean is discarded, so callers cannot tell whether the url was found.
            native_preload_remove_url(id, url);
        } else {
            PlayerLog.e(TAG, "removeURL failed, not init");
        }
    }

    private native boolean native_preload_remove_url(long id, String url);

    /**
     * 清除url任务
     * 
     * @sdk
     */
    public void clearURL(String vodInfo, String url, boolean isFirst) {
        if (id > 0) {
            if (StringUtils.isEmpty(vodInfo) || StringUtils.isEmpty(url)) {
                PlayerLog.e(TAG, "clearURL failed, uniqueIdentify or playUrl is null");
                return;
            }
            PlayerLog.d(TAG, "clearURL");
            // isFirst is passed on as the native isFirstSetUrl flag; the native result is
            // discarded.
            native_preload_clear_url(id, vodInfo, url, isFirst);
        } else {
            PlayerLog.e(TAG, "clearURL failed, not init");
        }
    }

    private native boolean native_preload_clear_url(long id, String vodInfo, String playUrl, boolean isFirstSetUrl);

    /**
     * 获取缓存数
     * 
     * @sdk
     */
    public int getCachedURLs() {
        if (id > 0) {
            PlayerLog.d(TAG, "getCachedURLs");
            return native_preload_get_cached_urls(id);
        } else {
            PlayerLog.e(TAG, "getCachedURLs failed, not init");
        }
        // Without a handle the result is 0, which callers cannot tell apart from a native result
        // of 0.
        return 0;
    }

    private native int native_preload_get_cached_urls(long id);

    /**
     * 获取已缓存的大小
     * 
     * @sdk
     */
    public int getCachedSize(String url) {
        if (id > 0) {
            if (StringUtils.isEmpty(url)) {
                PlayerLog.e(TAG, "getCachedSize failed, url is null");
                return 0;
            }
            PlayerLog.d(TAG, "getCachedSize");
            return native_preload_get_cached_size(id, url);
        } else {
            PlayerLog.e(TAG, "getCachedSize failed, not init");
        }
        // An empty url and a missing handle both give 0 here.
        return 0;
    }

    private native int native_preload_get_cached_size(long id, String url);

    /**
     * 获取缓存总大小
     * 
     * @sdk
     */
    public int getTotalCachedSize() {
        if (id > 0) {
            PlayerLog.d(TAG, "getTotalCachedSize");
            return native_preload_get_total_cached_size(id);
        } else {
            PlayerLog.e(TAG, "getTotalCachedSize failed, not init");
        }
        return 0;
    }

    private native int native_preload_get_total_cached_size(long id);

    /**
     * 开启下载
     * 
     * @sdk
     */
    public void startCache() {
        // Uses the same native call and id check as resumeLoad, but drops the native return
        // value. stopCache mirrors this with pauseLoad.
        if (id > 0) {
            PlayerLog.d(TAG, "startCache");
            native_preload_resume_downlaod(id);
        } else {
            PlayerLog.e(TAG, "startCache failed, not init");
        }
    }

    /**
     * 停止下载
     * 
     * @sdk
     */
    public void stopCache() {
        if (id > 0) {
            PlayerLog.d(TAG, "stopCache");
            native_preload_pause_downlaod(id);
        } else {
            PlayerLog.e(TAG, "stopCache failed, not init");
        }
    }

    /**
     * 除去所有缓存文件
     * 
     * @sdk
     */
    public void removeAllCache() {
        // Unlike most methods, this logs nothing on success, and its failure log leaves out the
        // reason.
        if (id > 0) {
            nativePreloadRemoveAllCache(id);
        } else {
            PlayerLog.e(TAG, "removeAllCache failed");
        }
    }

    private native boolean nativePreloadRemoveAllCache(long id);

    /**
     * 除去将要下载缓存文件
     * 
     * @sdk
     */
    public void removeCache(String vodInfo, String playUrl) {
        if (id > 0) {
            if (StringUtils.isEmpty(vodInfo) || StringUtils.isEmpty(playUrl)) {
                PlayerLog.e(TAG, "removeCache failed, uniqueIdentify or playUrl is null");
                return;
            }
            PlayerLog.d(TAG, "removeCache");
            nativePreloadRemoveCache(id, vodInfo, playUrl);
        } else {
            PlayerLog.e(TAG, "removeCache failed, not init");
        }
    }

    private native boolean nativePreloadRemoveCache(long id, String vodInfo, String playUrl);

    /**
     * 获取metadata
     * 
     * @return String metadata
     * @sdk
     */
    public String getMetaData(String vodInfo, String url) {
        // Stays null unless a handle exists and both arguments are non-empty, so null is the
        // result on every error path.
        String metaData = null;
        if (id > 0) {
            if (StringUtils.isEmpty(vodInfo) || StringUtils.isEmpty(url)) {
                PlayerLog.e(TAG, "getMetaData failed, uniqueIdentify or url is null");
            } else {
                metaData = nativePreloadGetMetaData(id, vodInfo, url);
            }
        } else {
            PlayerLog.e(TAG, "getMetaData failed, not init");
        }
        return metaData;
    }

    private native String nativePreloadGetMetaData(long id, String vodInfo, String url);

    /**
     * 设置文件url
     * 
     * @sdk
     */
    public void setURL(String vodInfo, String playUrl, boolean isFirstSetUrl) {
        if (id > 0) {
            if (StringUtils.isEmpty(vodInfo) || StringUtils.isEmpty(playUrl)) {
                PlayerLog.e(TAG, "setURL failed, uniqueIdentify or playUrl is null");
                return;
            }
            PlayerLog.d(TAG, "setURL");
            nativePreloadSetUrl(id, vodInfo, playUrl, isFirstSetUrl);
        } else {
            PlayerLog.e(TAG, "setURL failed, not init");
        }
    }

    private native boolean nativePreloadSetUrl(long id, String vodInfo, String playUrl, boolean isFirstSetUrl);

    /**
     * 设置预加载分辨率
     * 
     * @sdk
     */
    public int setLoadResolution(int width, int height) {
        // -1 is the fallback when there is no handle; otherwise the native return comes back
        // unchanged, and width and height are not validated here.
        int ret = -1;
        if (id > 0) {
            ret = nativePreloadSetLoadResolution(id, width, height);
        }
        return ret;
    }

    private native int nativePreloadSetLoadResolution(long id, int width, int height);

    /**
     * 设置预加载高度
     * 
     * @sdk
     */
    public int setLoadHeight(int height) {
        // Follows setLoadResolution, but with height alone.
        int ret = -1;
        if (id > 0) {
            ret = nativePreloadSetLoadHeight(id, height);
        }
        return ret;
    }

    private native int nativePreloadSetLoadHeight(long id, int height);

    /**
     * 除去所有准备下载文件
     * 
     * @sdk
     */
    public void removeAllTasks() {
        // Calls a different native method from removeAllCache; neither method returns the native
        // result.
        if (id > 0) {
            nativePreloadRemoveAllTasks(id);
        } else {
            PlayerLog.e(TAG, "removeAllTasks failed");
        }
    }

    private native boolean nativePreloadRemoveAllTasks(long id);

    /**
     * preload释放
     * 
     * @sdk
     */
    public void release() {
        // The guard means a second release, or a release before init, never hands a freed or zero
        // handle to native code.
        if (id > 0) {
            PlayerLog.d(TAG, "release before");
            native_preload_release(id);
            // Resetting id makes every later call fail its id check until init runs again.
            id = 0;
            PlayerLog.d(TAG, "release end");
        } else {
            PlayerLog.e(TAG, "release failed, not init");
        }
    }

    private native void native_preload_release(long id);

    /**
     * 恢复下载
     * 
     * @sdk
     */
    public int resumeLoad() {
        // Like startCache, this checks id first, but it returns the native result as is, or -1
        // when there is no handle. pauseLoad does the same.
        if (id > 0) {
            return native_preload_resume_downlaod(id);
        }
        PlayerLog.e(TAG, "resumeLoad failed, not init");
        return -1;
    }

    private native int native_preload_resume_downlaod(long id);

    /**
     * 暂停下载
     * 
     * @sdk
     */
    public int pauseLoad() {
        if (id > 0) {
            return native_preload_pause_downlaod(id);
        }
        PlayerLog.e(TAG, "pauseLoad failed, not init");
        return -1;
    }

    private native int native_preload_pause_downlaod(long id);

    /**
     * preload回调
     * 
     * @sdk
     */
    public void preloadCallback(int what, String value) {
        // With no registered callback, every event is dropped silently.
        if (preloadCallback != null) {
            int event = -1;
            // Only the two task codes map to events: 0 becomes 828 and 1 becomes 829. Any other
            // what leaves event at -1, and nothing is sent; for example what=1 calls
            // onPreloadEvent(829, value, null).
            switch (what) {
            case TASK_CACHE_OVER:
                event = 828;
                break;
            case TASK_CACHE_ELIMINATE:
                event = 829;
                break;
            default:
                break;
            }

            if (event != -1) {
                // A RemoteException from the remote call is logged and swallowed, so it never
                // reaches the caller.
                try {
                    preloadCallback.onPreloadEvent(event, value, null);
                } catch (RemoteException e) {
                    PlayerLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * Raw engine handle, 0 before init or after release.
     */
    public long getId() {
        return id;
    }

    public void setPreloadCallback(IPreloadCallback preloadCallback) {
        this.preloadCallback = preloadCallback;
    }

    private static native String native_preload_get_preload_version();

    /**
     * Declared with Object, so the native side gets the RomCacheInfo instance that addURL passes
     * in.
     */
    private native boolean nativePreloadAddUrl(long id, Object cacheInfo, int cacheType);

}
