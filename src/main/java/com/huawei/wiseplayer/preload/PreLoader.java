/*
 * A client-side front for a remote preload cache. A lazily created, process-wide instance passes
 * each call to the media server obtained from a ClientBinder. Failures are turned into a log entry
 * and a default return value. init and release open and close the remote preload session, and the
 * cache-setup methods call init first and release again when setup fails. Preload events come back
 * through a binder stub that unwraps the parameter and hands it to the registered listener.
 */
package com.huawei.wiseplayer.preload;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.wiseplayer.clientplayer.ClientBinder;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.remoteplayer.IPreloadCallback;
import com.huawei.wiseplayer.remoteplayer.RemoteParameter;
import com.huawei.wiseplayerimp.ICache;

import unnamed.ErrorLogUtil;
import unnamed.StringFormatter;

public class PreLoader implements ICache {
    private static final DmpLock INIT_LOCK = new DmpLock();
    private static final String TAG = "PreLoader";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile PreLoader preLoader;
    private ClientBinder binder = null;
    /**
     * Registered remotely only while a listener is set. It reads the listener field at event time
     * and drops events when none is set.
     */
    private IPreloadCallback.Stub preloadCallback = new IPreloadCallback.Stub() {
        public void onPreloadEvent(int event, String result, RemoteParameter param) throws RemoteException {
            if (PreLoader.this.preloadListener != null) {
                Object data = null;
                // A null parameter reaches the listener as null data.
                if (param != null) {
                    data = param.getInnerData();
                }

                PreLoader.this.preloadListener.onPreloadEvent(event, result, data);
            }

        }
    };
    private PreloadListener preloadListener = null;

    private PreLoader(Context context) {
        DmpLog.i("PreLoader", "Preload constructor with context");
        // Holds the application context's binder, not one tied to the caller's context.
        this.binder = ClientBinder.getInstance(context.getApplicationContext());
    }

    /**
     * The context is used only on first creation and ignored afterwards. A null context before
     * creation returns null.
     */
    public static PreLoader getInstance(Context cxt) {
        if (preLoader == null) {
            synchronized (INIT_LOCK) {
                if (preLoader == null && cxt != null) {
                    DmpLog.i("PreLoader", "Preload getInstance");
                    preLoader = new PreLoader(cxt);
                }
            }
        }

        return preLoader;
    }

    /**
     * Builds the cache entry from raw values and always queues it with cache type 1, without the
     * URL check of addURL(RomCacheInfo, int). The remote result is not returned.
     */
    public void addURL(String serparam, String url, int pro) {
        try {
            RomCacheInfo e = new RomCacheInfo();
            e.setVodInfo(serparam);
            e.setPlayUrl(url);
            e.setCacheSize(pro);
            this.binder.getMediaServer().addURL(e, 1);
        } catch (RemoteException ex) {
            StringFormatter.logRemoteException(ex, new StringBuilder("addURL: "), this.binder, "PreLoader");
        }
    }

    /**
     * Uses cache type 0.
     */
    public boolean addURL(RomCacheInfo info) {
        return this.addURL(info, 0);
    }

    public boolean addURL(RomCacheInfo info, int cacheType) {
        boolean result = false;

        try {
            // A null entry or a null or empty play URL is logged and returns false without any
            // remote call.
            if (info != null && !TextUtils.isEmpty(info.getPlayUrl())) {
                result = this.binder.getMediaServer().addURL(info, cacheType);
            } else {
                DmpLog.eLogcat("PreLoader", "cacheInfo is invalid");
            }
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("addURL: "), this.binder, "PreLoader");
        }

        return result;
    }

    public void clearURL(String serparam, String url) {
        try {
            this.binder.getMediaServer().clearURL(serparam, url, true);
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("clearURL: "), this.binder, "PreLoader");
        }
    }

    /**
     * Returns 0 when the remote call fails, the same as an empty cache.
     */
    public int getCachedSize(String url) {
        int ret = 0;

        try {
            ret = this.binder.getMediaServer().getCachedSize(url);
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("getCachedSize: "), this.binder, "PreLoader");
        }

        return ret;
    }

    public int getCachedURLs() {
        int ret = 0;

        try {
            ret = this.binder.getMediaServer().getCachedURLs();
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("getCachedURLs: "), this.binder, "PreLoader");
        }

        return ret;
    }

    public int getTotalCachedSize() {
        int ret = 0;

        try {
            ret = this.binder.getMediaServer().getTotalCachedSize();
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("getTotalCachedSize: "), this.binder, "PreLoader");
        }

        return ret;
    }

    /**
     * Returns the binder's result as is; callers treat 0 as success.
     */
    public int init() {
        DmpLog.i("PreLoader", "init");
        return this.binder.initPreload();
    }

    public boolean initCache(String dir, int totalSize, int sizePerFile) {
        boolean ret = false;
        // The remote session must be open before the cache is configured. If setup fails or the
        // call throws, release closes the session again, so a failed init attempt leaves nothing
        // open.
        if (this.init() == 0) {
            try {
                DmpLog.iLogcat("PreLoader", "initCache");
                ret = this.binder.getMediaServer().initCache(dir, totalSize, sizePerFile, 1);
                if (!ret) {
                    this.release();
                }

                return ret;
            } catch (RemoteException e) {
                this.release();
                StringFormatter.logRemoteException(e, new StringBuilder("initCache: "), this.binder, "PreLoader");
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean initRomCache(String dir, int cacheableSize) {
        // Passes 0 as the total size.
        return this.initRomCache(dir, cacheableSize, 0);
    }

    public boolean initRomCache(String dir, int cacheableSize, int maxTotalSize) {
        boolean ret = false;
        if (this.init() == 0) {
            try {
                DmpLog.iLogcat("PreLoader", "initRomCache cacheSize:" + cacheableSize + " totalCacheSize:" + maxTotalSize);
                // The remote call takes the total size before the per-item size, hence
                // maxTotalSize first, with cache type 0 where initCache uses 1.
                ret = this.binder.getMediaServer().initCache(dir, maxTotalSize, cacheableSize, 0);
                if (!ret) {
                    this.release();
                }
            } catch (RemoteException e) {
                this.release();
                StringFormatter.logRemoteException(e, new StringBuilder("initRomCache: "), this.binder, "PreLoader");
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Catches any Exception, not only RemoteException, so every failure here yields -1.
     */
    public int pauseLoad() {
        int ret = -1;

        try {
            ret = this.binder.getMediaServer().pauseLoad();
        } catch (Exception e) {
            ErrorLogUtil.logException(e, new StringBuilder("pauseLoad: "), this.binder, "PreLoader");
        }

        return ret;
    }

    public void release() {
        DmpLog.i("PreLoader", "release");
        this.binder.releasePreload();
    }

    public void removeAllCache() {
        try {
            this.binder.getMediaServer().removeAllCache();
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("removeAllCache: "), this.binder, "PreLoader");
        }

    }

    public void removeAllTasks() {
        try {
            this.binder.getMediaServer().removeAllTasks();
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("removeAllTasks: "), this.binder, "PreLoader");
        }

    }

    public void removeURL(String serparam) {
        try {
            this.binder.getMediaServer().removeURL(serparam);
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("removeURL: "), this.binder, "PreLoader");
        }

    }

    public int resumeLoad() {
        int ret = -1;

        try {
            ret = this.binder.getMediaServer().resumeLoad();
        } catch (Exception e) {
            ErrorLogUtil.logException(e, new StringBuilder("resumeLoad: "), this.binder, "PreLoader");
        }

        return ret;
    }

    public int setLoadHeight(int height) {
        int ret = -1;

        try {
            ret = this.binder.getMediaServer().setLoadHeight(height);
        } catch (Exception e) {
            ErrorLogUtil.logException(e, new StringBuilder("setLoadHeight: "), this.binder, "PreLoader");
        }

        return ret;
    }

    public int setLoadResolution(int width, int height) {
        int ret = -1;
        // A negative width or height returns -1 without a remote call. Zero is passed through.
        if (width >= 0 && height >= 0) {
            try {
                ret = this.binder.getMediaServer().setLoadResolution(width, height);
            } catch (Exception e) {
                ErrorLogUtil.logException(e, new StringBuilder("setLoadResolution: "), this.binder, "PreLoader");
            }
        }

        return ret;
    }

    public void setPreloadListener(PreloadListener listener) {
        // The listener is stored before the remote call, so it stays set locally even if
        // registration throws. A null listener unregisters the stub remotely.
        if (this.binder != null) {
            try {
                this.preloadListener = listener;
                if (listener == null) {
                    this.binder.getMediaServer().setPreloadCallback((IPreloadCallback) null);
                } else {
                    this.binder.getMediaServer().setPreloadCallback(this.preloadCallback);
                }
            } catch (RemoteException e) {
                StringFormatter.logRemoteException(e, new StringBuilder("setPreloadListener: "), this.binder, "PreLoader");
            }
        }

    }

    public void setURL(String serparam, String url) {
        try {
            this.binder.getMediaServer().setURL(serparam, url, true);
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("setURL: "), this.binder, "PreLoader");
        }

    }

    public void start() {
        try {
            this.binder.getMediaServer().startCache();
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("start: "), this.binder, "PreLoader");
        }

    }

    public void stop() {
        try {
            this.binder.getMediaServer().stopCache();
        } catch (RemoteException e) {
            StringFormatter.logRemoteException(e, new StringBuilder("stop: "), this.binder, "PreLoader");
        }

    }
}
