/*
 * Supplies one lazily created, process-wide PreloaderImpl behind an abstract cache and preload
 * task API.
 */
package com.huawei.wisevideo;

import android.content.Context;

import com.huawei.wisevideo.entity.CacheInfo;
import com.huawei.wisevideo.util.log.Logger;

import unnamed.PreloaderImpl;

public abstract class Preloader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile Preloader instance = null;

    public static Preloader getInstance(Context context) {
        // A null context returns null and creates no instance.
        if (context == null) {
            Logger.w("Preloader", "context is null");
            return null;
        }

        if (instance == null) {
            synchronized (Preloader.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton does not keep the
                    // caller's own context alive.
                    instance = new PreloaderImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public abstract int addCache(CacheInfo cacheInfo);

    public abstract int addCache(CacheInfo cacheInfo, int priority);

    public abstract int initCache(String cachePath, int cacheSize);

    public abstract int pauseAllTasks();

    public abstract void removeAllCache();

    public abstract void removeAllTasks();

    public abstract int resumeAllTasks();
}
