/*
 * Sets up and configures a third-party video playback engine and its strategy sources.
 * initVideoEngine works on a single worker thread: it turns on engine logs, builds a disk cache,
 * starts an AppLog instance, and registers a settings listener that records whether H.265 hardware
 * decoding is supported. The strategy methods turn VideoItem lists into direct-URL sources for the
 * engine. StrategyListener applies configEngine to each pre-render engine the engine creates. The
 * H.265 and cross-process-play flags are kept in a multi-process MMKV store, so other processes
 * opening the same ID read the same values.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.vcloud.cacheModule.utils.CmLog
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.pandora.common.applog.AppLogWrapper
import com.pandora.ttlicense2.LicenseManager
import com.ss.mediakit.medialoader.AVMDLLog
import com.ss.ttvideoengine.InfoWrapper
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.setting.SettingsHelper
import com.ss.ttvideoengine.source.DirectUrlSource
import com.ss.ttvideoengine.strategy.EngineStrategyListener
import com.ss.ttvideoengine.strategy.source.StrategySource
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException

internal object TTEngineUtil {
    /**
     * Starts as true and is only read by isEnabled. Nothing in this object assigns it again.
     */
    private var enabled = true

    /**
     * Items with an empty videoUrl are skipped, so three items with one empty URL give two
     * sources. The cache key is the MD5 of the URL, so items that share a URL also share a cache
     * key.
     */
    private fun buildStrategySources(videoDataList: List<VideoItem>): List<StrategySource> {
        val sources: MutableList<StrategySource> = ArrayList<StrategySource>()
        for (actorItem in videoDataList) {
            val vid = actorItem.vid
            val videoUrl = actorItem.videoUrl
            if (videoUrl.isNotEmpty()) {
                val cacheKey = TTVideoEngine.computeMD5(videoUrl)
                val source: DirectUrlSource = DirectUrlSource.Builder()
                    .setVid(vid)
                    .addItem(
                        DirectUrlSource.UrlItem.Builder()
                            .setUrl(videoUrl)
                            .setCacheKey(cacheKey)
                            .build()
                    )
                    .build()
                sources.add(source)
            }
        }
        return sources
    }

    /**
     * A null engine is ignored. Options are set by raw integer IDs in the order written, and
     * looping and High resolution are applied partway through the option calls.
     */
    fun configEngine(engine: TTVideoEngine?) {
        if (engine == null) return
        engine.setIntOption(21, 1)
        engine.setIntOption(199, 1)
        Logger.d("TTEngineUtil", "configTTEngine setIntOption PLAYER_OPTION_USE_TEXTURE_RENDER 1  engine $engine")
        engine.setIntOption(472, 1)
        // Option 955 is set only on API 34 (UPSIDE_DOWN_CAKE) and later. Older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Logger.d("TTEngineUtil", "configTTEngine setIntOption PLAYER_OPTION_MEDIACODEC_ASYNC_MODE_ENABLE")
            engine.setIntOption(955, 1)
        }
        engine.isLooping  = true
        engine.configResolution(Resolution.High)
        engine.setIntOption(7, 1)
        engine.setIntOption(602, 300)
        engine.setIntOption(402, 1)
        engine.setIntOption(509, 1)
    }

    /**
     * Builds a separate AppLog instance with OAID, MAC, IMEI, serial, ICCID, Android ID, GAID,
     * clipboard access and phone-detail reporting turned off, then hands it to AppLogWrapper.
     * initVideoEngine calls it just before AppLogHolder.init.
     */
    private fun initAppLog(appId: String, context: Context) {
        AppLogHolder.setEnabled(false)
        val config = InitConfig(appId, "honor_feed_android")
        config.setMainProcess()
        config.setUriConfig(0)
        config.setLogEnable(true)
        config.setAutoStart(true)
        config.setOaidEnabled(false)
        config.setMacEnable(false)
        config.setImeiEnable(false)
        config.setMigrateEnabled(false)
        config.setSerialNumberEnable(false)
        config.setIccIdEnabled(false)
        config.setAndroidIdEnabled(false)
        config.setGaidEnabled(false)
        // The logger callback is attached only when anonymous logging is off. In anon builds,
        // AppLog messages never reach logAppLog.
        if (!BuildConfigEx.isAnonLog()) {
            config.setLogger { o, throwable ->
                logAppLog(
                    o,
                    throwable
                )
            }
        }
        val instance = AppLog.newInstance()
        instance.setClipboardEnabled(false)
        instance.setEncryptAndCompress(false)
        instance.init(context, config)
        instance.setForbidReportPhoneDetailInfo(true)
        AppLogWrapper.setAppLogInstance(instance)
    }

    /**
     * viewType is only logged. A new HonorTtPlayController is always returned.
     */
    fun selectVideoPlayController(viewType: Int = 0):  VideoController {
        Log.d("TTEngineUtil","selectVideoPlayController viewType $viewType")
        return HonorTtPlayController()
    }

    /**
     * Calls enableEngineStrategy(1, 1) and then replaces the engine's whole source list with the
     * given items.
     */
    fun preferStrategySources(videoDataList: List<VideoItem>) {
        TTVideoEngine.enableEngineStrategy(1, 1)
        TTVideoEngine.setStrategySources(buildStrategySources(videoDataList))
    }

    /**
     * Does the same replacement as preferStrategySources, but first passes 0 for strategies 1 and
     * 2.
     */
    fun useSoftwareStrategySources(videoDataList: List<VideoItem>) {
        TTVideoEngine.enableEngineStrategy(1, 0)
        TTVideoEngine.enableEngineStrategy(2, 0)
        TTVideoEngine.setStrategySources(buildStrategySources(videoDataList))
    }

    /**
     * Engine, cache, media loader and license logging are switched on only when
     * BuildConfigEx.isAnonLog() is false. Otherwise the method does nothing.
     */
    private fun enableEngineLogs() {
        if (!BuildConfigEx.isAnonLog()){
            TTVideoEngine.setIntValue(91, 0)
            LogConfigurator.turnOn(1, 1)
            CmLog.turnLogLevel(CmLog.LogLevel.D, true)
            TTVideoEngineLog.turnOn(1, 1)
            AVMDLLog.turnOn(1, 1)
            LicenseManager.turnOnLogcat(true)
        }
    }

    /**
     * Receives AppLog output, and only the message text is passed to Logger.i.
     */
    private fun logAppLog(s: String, e: Throwable?) {
        Logger.i("TTEngineUtil","AppLog------->:${s} ")
    }

    /**
     * Appends to the engine's existing sources instead of replacing them, so it can follow
     * preferStrategySources or useSoftwareStrategySources.
     */
    fun addStrategySources(videoDataList: List<VideoItem>) {
        TTVideoEngine.addStrategySources(TTEngineUtil.buildStrategySources(videoDataList))
    }

    fun clearStrategies() {
        TTVideoEngine.clearAllStrategy()
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Returns "h265" only after the settings listener in initVideoEngine has stored true. Until
     * then the stored default of false gives an empty tag.
     */
    fun getCodecTag(): String {
        return if (isSupportH265()) "h265" else ""
    }

    /**
     * registerStrategyListener installs this listener, so every engine created for pre-rendering
     * receives configEngine's options.
     */
    class StrategyListener: EngineStrategyListener {
        override fun onPreRenderEngineCreated(engine: TTVideoEngine?) {
            TTEngineUtil.configEngine(engine)
        }
    }

    fun registerStrategyListener() {
        TTVideoEngine.setEngineStrategyListener( StrategyListener())
    }

    fun initVideoEngine(
        context: Context,
        licenseUrl: String,
        appId: String,
    ) {
        // Everything runs inside ThreadUtils.launchWithOneThread, so the caller returns before the
        // cache, AppLog or settings listener are ready.
        ThreadUtils.launchWithOneThread {
            TTEngineUtil.enableEngineLogs()
            val videoCacheDir = File(context.cacheDir, "tt_video_cache")
            try {
                if (!videoCacheDir.exists()) {
                    videoCacheDir.mkdirs()
                }
                val videoCacheConfigBuilder: VideoCacheConfig.Builder =
                    VideoCacheConfig.Builder(context)
                        .setCacheDirPath(videoCacheDir.canonicalPath)
                        .setMaxCacheSize(300 * 1024 * 1024)
                val appLogConfig = AppLogConfig.Builder()
                    .setContext(context)
                    .setAppId(appId)
                    .setPackageName(context.packageName)
                    .setChannel("honor_feed_android")
                    .setAppVersion(AppUtils.APP_VERSION_CODE.toString())
                    .setVideoCacheConfig(videoCacheConfigBuilder.build())
                    .setLicenseUrl(licenseUrl)
                    .build()
                // initAppLog runs before AppLogHolder.init. If canonicalPath throws above, neither
                // runs and the catch block only logs an error.
                initAppLog(appId, context)
                AppLogHolder.init(appLogConfig)
                ConfigManager.getInstance().setEnabled(false)
                SettingsHelper.helper()
                    .addListener { moduleName, isFroceFinish ->
                        if (moduleName == SettingsHelper.MODULE_VOD) {
                            val h265Enable = InfoWrapper.geth265HardwareEnable()
                            Logger.d("TTEngineUtil", "h265Enable %s", h265Enable)
                            if (h265Enable == 1) {
                                TTEngineUtil.setSupportH265(true)
                            } else {
                                TTEngineUtil.setSupportH265(false)
                            }
                        }
                    }
                Log.d("VideoApp","initTTEngine end context ${context.packageName} AppVersion ${AppUtils.APP_VERSION_CODE}")
            } catch (e: IOException) {
                Log.e("VideoApp","get videoCacheDir path exception")
            }
        }
    }

    fun isCrossProcessPlay(): Boolean {
        // Defaults to true when the key has never been written. setCrossProcessPlay stores it
        // under the same multi-process MMKV ID.
        return MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
            .getBoolean("is_cross_process_play", true)
    }

    fun isSupportH265(): Boolean {
        // Defaults to false, and only setSupportH265, called from the settings listener, writes
        // it.
        return MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
            .getBoolean("is_support_h265", false)
    }

    fun setCrossProcessPlay(enable: Boolean) {
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).putBoolean("is_cross_process_play", enable)
    }

    private fun setSupportH265(support: Boolean) {
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).putBoolean("is_support_h265", support)
    }
}
