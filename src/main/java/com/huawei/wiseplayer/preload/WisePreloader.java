/*
 * Exposes the preloading interface as one shared instance that hands every call to a single
 * PreLoader obtained from the context at construction. addCache packs its arguments into a
 * RomCacheInfo before queuing it. initCache turns the boolean from cache setup into 0 or -1, and
 * the other methods pass straight through.
 */
package com.huawei.wiseplayer.preload;

import android.content.Context;

import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayerimp.IPreloader;

/**
 * Preload Class
 */

public class WisePreloader implements IPreloader {
    // Description LOG
    private static final String TAG = "WisePreloader";

    // Container of single instance object
    private volatile static WisePreloader wisePreloader;

    // Init Lock
    private static final DmpLock INIT_LOCK = new DmpLock();

    private PreLoader preLoader;

    private WisePreloader(Context context) {
        DmpLog.i(TAG, "Preload constructor with context");
        preLoader = PreLoader.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. A null context leaves
     * it unbuilt, so this returns null until some call passes a context, and contexts given after
     * that are ignored.
     */
    public static WisePreloader getInstance(Context ctx) {
        if(wisePreloader== null) {
            synchronized (INIT_LOCK) {
                if (wisePreloader == null && ctx != null) {
                    DmpLog.i(TAG, "WisePreloader getInstance");
                    wisePreloader = new WisePreloader(ctx);
                }
            }
        }

        return wisePreloader;
    }

    @Override
    public int addCache(String playURL, String vodInfo, int width, int height, int maxProgress, int status) {
        RomCacheInfo cacheInfo = new RomCacheInfo();
        cacheInfo.setPlayUrl(playURL);
        cacheInfo.setVodInfo(vodInfo);
        cacheInfo.setWidth(width);
        cacheInfo.setHeight(height);
        cacheInfo.setCacheSize(maxProgress);

        // Returns 0 no matter how addURL handles the entry.
        preLoader.addURL(cacheInfo,status);

        return 0;
    }
    @Override
    public int initCache(String cacheConfig, int maxsize) {
        boolean ret = preLoader.initRomCache(cacheConfig,0,maxsize);
        return ret?0:-1;
    }

    @Override
    public int pauseAllTasks() {
        return preLoader.pauseLoad();
    }

    @Override
    public void removeAllCache() {
        preLoader.removeAllCache();
    }

    @Override
    public void removeAllTasks() {
        preLoader.removeAllTasks();
    }

    @Override
    public int resumeAllTasks() {
        return preLoader.resumeLoad();
    }
}
