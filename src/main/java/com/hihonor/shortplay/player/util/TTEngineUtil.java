/*
 * Static helpers that set up and feed the TTVideoEngine player SDK. initTTEngine checks its
 * inputs, makes a video cache folder in the app cache, and passes the cache settings, the app
 * identity and the license URI to LicenseInitializer, together with the shared licenseCallback.
 * addPreStrategySources turns video items into direct-URL strategy sources and registers them with
 * the engine for preloading. initVideoConfig turns on two engine strategies and installs a
 * listener that runs configTTEngine on each pre-render engine it is handed. The only shared state
 * is the static callback, which just logs.
 */
package com.hihonor.shortplay.player.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.shortplay.common.bean.TTEngineConfig;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.player.bean.VideoItem;
import com.pandora.ttlicense2.LicenseManager;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.strategy.EngineStrategyListener;
import com.ss.ttvideoengine.strategy.source.StrategySource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.EngineStrategyHelper;
import unnamed.LicenseConfig;
import unnamed.LicenseInitializer;
import unnamed.VideoCacheConfig;

/**
 * TTEngineUtil工具类
 */
public class TTEngineUtil {
    private static final String TAG = "TTEngineUtil";
    /**
     * A single static instance is passed to every LicenseConfig built by initTTEngine. Each method
     * logs only the event name and ignores the license ID, path, exception and willRetry, so
     * nothing here responds to a failure or retry beyond that log line.
     */
    private static LicenseManager.Callback licenseCallback = new LicenseManager.Callback() {

        /**
         * Callback invoked when a license fetch completed successfully.
         */
        @Override
        public void onLicenseLoadSuccess(@NonNull String licenseId, @NonNull String licensePath) {
            LogUtil.i(TAG, "onLicenseLoadSuccess");
        }

        /**
         * Callback invoked when a loading retry occurred.
         */
        @Override
        public void onLicenseLoadRetry(@NonNull String licenseId) {
            LogUtil.i(TAG, "onLicenseLoadRetry");
        }

        /**
         * Callback invoked when a license fetch completed with an error.
         */
        @Override
        public void onLicenseLoadError(
            @NonNull String licenseId, @NonNull Exception e, boolean willRetry) {
            LogUtil.i(TAG, "onLicenseLoadError");
        }

        /**
         * Callback invoked when a license update completed successfully.
         */
        @Override
        public void onLicenseUpdateSuccess(@NonNull String licenseId, @NonNull String licensePath) {
            LogUtil.i(TAG, "onLicenseUpdateSuccess");
        }

        /**
         * Callback invoked when a update retry occurred.
         */
        @Override
        public void onLicenseUpdateRetry(@NonNull String licenseId) {
            LogUtil.i(TAG, "onLicenseUpdateRetry");
        }

        // Like the other callbacks, this one logs only the name, even on error.
        @Override
        public void onLicenseUpdateError(@NonNull String licenseId, @NonNull Exception e, boolean willRetry) {
            LogUtil.i(TAG, "onLicenseUpdateError");
        }
    };

    /**
     * 初始化TTEngine
     * @param context 上下文
     * @param ttEngineConfig 配置信息
     */
    public static void initTTEngine(Context context, TTEngineConfig ttEngineConfig) {
        // Each of the three guards logs a warning and returns without touching the engine, so a
        // null context, a null config or an empty license URI leaves initialization undone and
        // throws nothing.
        if (context == null) {
            LogUtil.w(TAG, "initTTEngine, context is null");
            return;
        }

        if (ttEngineConfig == null) {
            LogUtil.w(TAG, "initTTEngine, ttEngineConfig is null");
            return;
        }

        if (TextUtils.isEmpty(ttEngineConfig.getLicenseUri())) {
            LogUtil.w(TAG, "initTTEngine url empty");
            return;
        }

        LogUtil.i(TAG, "initTTEngine");
        // getCanonicalPath can throw IOException, which is why the directory work and the init
        // call sit inside the same try.
        File videoCacheDir = new File(context.getCacheDir(), "tt_video_cache");
        try {
            // The directory is created only when it is missing, so repeated calls reuse the
            // existing cache.
            if (!videoCacheDir.exists()) {
                LogUtil.d(TAG, "initTTEngine cache mkdir: " + videoCacheDir.getCanonicalPath());
                videoCacheDir.mkdirs();
            }

            // The limit 314572800 equals 300 × 1024 × 1024.
            VideoCacheConfig.Builder builder =
                new VideoCacheConfig.Builder(context).setCacheDir(videoCacheDir.getCanonicalPath())
                    .setMaxCacheSize(314572800);
            // This engine-wide value is set before the license is initialized.
            TTVideoEngine.setIntValue(91, 0);

            // The app id, name, channel and version are copied from the config unchecked, so only
            // the license URI is known to be non-empty here.
            LicenseInitializer.init(
                new LicenseConfig.Builder().setContext(context)
                    .setAppId(ttEngineConfig.getAppId())
                    .setAppName(ttEngineConfig.getAppName())
                    .setAppChannel(ttEngineConfig.getAppChannel())
                    .setAppVersion(ttEngineConfig.getAppVersion())
                    .setVideoCacheConfig(builder.build())
                    .setLicenseUri(ttEngineConfig.getLicenseUri())
                    .setLicenseCallback(licenseCallback)
                    .build());
        } catch (IOException e) {
            // When a path lookup throws, LicenseInitializer.init is never reached and the method
            // still returns normally.
            LogUtil.e(TAG, "get videoCacheDir path exception", e);
        }
    }

    /**
     * 添加预下策略数据
     *
     * @param videoItemList 数据列表
     */
    public static void addPreStrategySources(List<VideoItem> videoItemList) {
        // A null or empty list returns before any source is built or registered.
        if (EmptyUtils.isEmpty(videoItemList)) {
            LogUtil.w(TAG, "addPreStrategySources, videoItemList empty");
            return;
        }

        // The list is passed to the engine even when every item was skipped, so the call can
        // receive an empty list.
        List<StrategySource> strategySourceList = new ArrayList<>();
        String cacheKey;
        String videoId;
        String videoUrl;
        for (VideoItem videoItem : videoItemList) {
            StrategySource strategySource = null;
            videoId = videoItem.getVideoId();
            videoUrl = videoItem.getVideoURL();
            // Items that lack a video ID or a URL are skipped with no log. Each remaining item
            // becomes one DirectUrlSource holding a single URL item.
            if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoUrl)) {
                // The cache key is the MD5 of the URL, so two items with the same URL share one
                // cache entry even if their video IDs differ.
                cacheKey = TTVideoEngine.computeMD5(videoUrl);
                strategySource =  new DirectUrlSource.Builder()
                    .setVid(videoId)
                    .addItem(new DirectUrlSource.UrlItem.Builder().setUrl(videoUrl).setCacheKey(cacheKey).build())
                    .build();
                strategySourceList.add(strategySource);
            }
        }

        // 预加载
        TTVideoEngine.addStrategySources(strategySourceList);
    }

    /**
     * Applies per-instance settings: three int options, the looping flag and H_High resolution.
     * initVideoConfig's listener calls it for each pre-render engine. A null engine is logged and
     * skipped.
     */
    public static void configTTEngine(TTVideoEngine ttVideoEngine, boolean isLooping) {
        if (ttVideoEngine == null) {
            LogUtil.w(TAG, "configTTEngine, engine is null");
            return;
        }
        ttVideoEngine.setIntOption(21, 1);
        ttVideoEngine.setIntOption(199, 1);
        // 设置是否循环播放
        ttVideoEngine.setLooping(isLooping);
        // 设置分辨率
        ttVideoEngine.configResolution(Resolution.H_High);
        ttVideoEngine.setIntOption(7, 1);
    }

    /**
     * 初始化播放内核sdk参数配置
     *
     * @param isLooping 是否循环播放
     */
    public static void initVideoConfig(boolean isLooping) {
        // Both strategies are enabled before the listener is registered.
        TTVideoEngine.enableEngineStrategy(1, 0);
        TTVideoEngine.enableEngineStrategy(2, 0);
        // isLooping is captured when this listener is created, so every pre-render engine it
        // configures uses that value until initVideoConfig is called again.
        TTVideoEngine.setEngineStrategyListener(new EngineStrategyListener() {
            @Override
            public void onPreRenderEngineCreated(TTVideoEngine engine) {
                configTTEngine(engine, isLooping);
            }
            // 以下为自动生成的方法，不要删除
            @Override
            public TTVideoEngine createPreRenderEngine(StrategySource source) {
                // Creation is delegated to EngineStrategyHelper, which receives this listener
                // instance as its first argument.
                return EngineStrategyHelper.createPreRenderEngine(this, source);
            }
            // 以下为自动生成的方法，不要删除
            @Override
            public void onPreRenderEngineCreated(TTVideoEngine engine, StrategySource source) {
                // The two-argument variant is forwarded to EngineStrategyHelper and does not call
                // configTTEngine itself.
                EngineStrategyHelper.onPreRenderEngineCreated(this, engine, source);
            }
        });
    }
}
