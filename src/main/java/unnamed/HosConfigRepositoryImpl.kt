/*
 * Holds an in-memory copy of a remote booth configuration and keeps it fresh. The copy is an area
 * list plus values parsed from the "RESOURCE_LIB_ADVICE_FOLDER" preset space. The suspending
 * update calls read the cached list, hand it to hosConfigDispatcher and start a
 * HosGlobal.getBoothConfig request, resuming either at once or when that request reports back.
 * Only one request runs at a time: remoteLoading marks it, and callers that arrive meanwhile queue
 * ConfigListener entries that notifyConfigListeners drains on success or failure. When the fetched
 * text differs from the last, it is saved through AdConfigCache and all six derived caches are
 * recomputed; otherwise the getters parse lazily from the area list or
 * AdConfigCache.getPresetSpaceConfig and memoize.
 */
package unnamed

import com.hihonor.hos.api.global.BoothConfigListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.magiclibrary.appconfig.data.hos.ADFillStrategyInfo
import com.hihonor.magiclibrary.appconfig.data.hos.AdviceFolderADFillStrategy
import com.hihonor.magiclibrary.appconfig.data.hos.AdviceFolderFillStrategy
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import com.hihonor.magiclibrary.appconfig.data.hos.ConfigMetaInfo
import com.hihonor.magiclibrary.appconfig.data.hos.PresentSpaceConfigBlackList
import com.hihonor.magiclibrary.appconfig.data.hos.PresetSpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Serves AdConfigProvider from the caches below and pushes each area list it resolves to
 * hosConfigDispatcher.
 */
internal class HosConfigRepositoryImpl(private val hosConfigDispatcher: HosConfigDispatcherImpl) :
    AdConfigProvider {

    /**
     * Parsed area list. getAdConfig fills it lazily from AdConfigCache, and a remote reply with
     * new text replaces it; its time field is what isMoreRefreshTime checks.
     */
    private val areaListCache = AtomicReference<AreaListCache?>()
    /**
     * Raw text of the last remote reply that differed from its predecessor. It starts null, so the
     * first reply always takes the re-parse branch.
     */
    private val boothConfigCache = AtomicReference<String?>()

    /**
     * Package black list returned by getAdSlotList. Writers lock on the list itself so that a
     * clear followed by addAll is not interleaved with another writer; empty means not yet parsed.
     */
    private val suggestFolderBlackList = CopyOnWriteArrayList<String>()
    /**
     * Raw fill strategy string; null or empty counts as not yet parsed, so getConfigVersion parses
     * again.
     */
    private val suggestFillStrategyCache = AtomicReference<String?>()
    /**
     * Already-filtered AD fill strategy; null counts as not yet parsed, so a missing config is
     * re-parsed on every getFolderLayoutConfig call.
     */
    private val adFillStrategyCache = AtomicReference<AdviceFolderADFillStrategy?>()

    /**
     * True while a getBoothConfig request is outstanding. It is set inside the configListeners
     * lock and cleared in the request's own callbacks.
     */
    private val remoteLoading = AtomicBoolean(false)
    /**
     * Waiters that joined an in-flight request. Every access shown is under
     * synchronized(configListeners), and the list is emptied after each notification.
     */
    private val configListeners = mutableListOf<ConfigListener>()

    /**
     * 是否支持大脑推荐的应用开关
     */
    private val brainAppSwitch = AtomicInteger(-1)

    /**
     * 是否支持大脑消耗类业务及HOS广告的开关
     */
    private val brainBusinessSwitch = AtomicInteger(-1)
    /**
     * Interval in milliseconds, with -1 meaning not parsed yet. A parsed value is always a
     * multiple of 1000, so it can never equal the sentinel again.
     */
    private val secondaryExposureInterval = AtomicLong(-1)


    /**
     * Resumes with null when signing is not confirmed. With no cached list or an empty one,
     * await=false starts a load and resumes null at once, while await=true resumes from the load
     * callback with the fetched list, the unchanged list, or null on failure. With a usable cache
     * it dispatches and returns it immediately, refreshing in the background only when the cache
     * is at least six hours old.
     */
    override suspend fun doUpdateAdConfig(await: Boolean): AreaListCache? {
        return suspendCancellableCoroutine { continuation ->
            val uniqueId = "${System.currentTimeMillis()}_${Thread.currentThread().id}"
            Logger.d(
                TAG,
                "doUpdateAdConfig->start->uniqueId:${uniqueId}, adConfigCache:%s",
                areaListCache.get()
            )
            val config = LibraryConfigManager.getInstance().libraryConfig
            // Anything other than true, including a null libraryConfig, goes to the null result.
            if (config?.querySignStatus() == true) {
                // This may already have read AdConfigCache, so null here means neither memory nor
                // that store had a list.
                val adConfigCache = getAdConfig()
                if (adConfigCache == null) {
                    Logger.i(
                        TAG,
                        "doUpdateAdConfig->uniqueId:${uniqueId}, "
                                + "with null cache config, await=${await}"
                    )
                    if (!await) {
                        loadRemoteAdConfig(uniqueId)
                        resumeSafe(uniqueId, continuation, null)
                    } else {
                        // A null cache makes isMoreRefreshTime return true, so this either starts
                        // a request or, if one is running, queues this callback on it. The
                        // dispatcher also receives a null list when the request fails.
                        loadRemoteAdConfig(uniqueId, null, callback = { cache, id ->
                            hosConfigDispatcher.dispatchAreaList(cache)
                            resumeSafe(id, continuation, cache)
                        })
                    }
                } else {
                    Logger.d(
                        TAG,
                        "doUpdateAdConfig->uniqueId:${uniqueId}, "
                                + "with has cache config"
                    )
                    // A present but empty area list is handled the same way as a missing one.
                    if (adConfigCache.areaList.isNullOrEmpty()) {
                        Logger.i(
                            "$TAG doUpdateAdConfig->load->uniqueId:${uniqueId}, "
                                    + "areaList is emptyNull, await=${await}"
                        )
                        if (!await) {
                            loadRemoteAdConfig(uniqueId)
                            resumeSafe(uniqueId, continuation, null)
                        } else {
                            loadRemoteAdConfig(uniqueId, null, callback = { cache, id ->
                                hosConfigDispatcher.dispatchAreaList(cache)
                                resumeSafe(id, continuation, cache)
                            })
                        }
                    } else {
                        // Dispatches before any refresh so consumers get data without waiting on
                        // the network.
                        hosConfigDispatcher.dispatchAreaList(adConfigCache)
                        // Skips the call entirely while loading, because with no callback a queued
                        // listener would have nothing to do.
                        if (!remoteLoading.get()) {
                            Logger.d(
                                TAG,
                                "doUpdateAdConfig->load->uniqueId:${uniqueId}, "
                                        + "has config cache, but need load remote"
                            )
                            // Passing the cache lets the six-hour window suppress the request when
                            // the cached time is recent.
                            loadRemoteAdConfig(uniqueId, adConfigCache)
                        }
                        Logger.d("$TAG doUpdateAdConfig->load->uniqueId:${uniqueId}, has config cache")
                        // The caller gets the cached list whatever the background refresh later
                        // yields.
                        resumeSafe(uniqueId, continuation, adConfigCache)
                    }
                }
            } else {
                Logger.e(
                    TAG,
                    "doUpdateAdConfig->load->uniqueId:${uniqueId}, not sign"
                )
                resumeSafe(uniqueId, continuation, null)
            }

        }

    }

    /**
     * 从文件夹内部更新AD配置
     * @param forceLoad 强制从远端加载
     */
    override suspend fun doUpdateAdConfigByFolderLayout(forceLoad: Boolean): AreaListCache? {

        // With forceLoad, a null cache is passed so the six-hour window never applies, and "0" is
        // sent as the tracking source. Without it, whatever getAdConfig returns, even null, is
        // dispatched and returned. A refresh still starts whenever none is running, again
        // unthrottled because the cache argument is null.
        return suspendCancellableCoroutine { continuation ->
            val uniqueId = "${System.currentTimeMillis()}_${Thread.currentThread().id}"
            Logger.d(
                TAG,
                "doUpdateAdConfigByFolderLayout->start->uniqueId:${uniqueId}, adConfigCache:%s",
                areaListCache.get()
            )
            val config = LibraryConfigManager.getInstance().libraryConfig
            if (config?.querySignStatus() == true) {
                if (forceLoad) {
                    Logger.d(
                        TAG,
                        "doUpdateAdConfigByFolderLayout->uniqueId:${uniqueId}, with forceLoad"
                    )
                    // If a request is already in flight, this callback is queued and resumes with
                    // that request's outcome.
                    loadRemoteAdConfig(uniqueId, null, "0", callback = { cache, id ->
                        hosConfigDispatcher.dispatchAreaList(cache)
                        resumeSafe(id, continuation, cache)
                    })
                } else {
                    val adConfigCache = getAdConfig()
                    hosConfigDispatcher.dispatchAreaList(adConfigCache)
                    Logger.d(
                        TAG,
                        "doUpdateAdConfigByFolderLayout->load->uniqueId:${uniqueId}, "
                                + "isLoadRemote:${remoteLoading.get()}"
                    )
                    if (!remoteLoading.get()) {
                        loadRemoteAdConfig(uniqueId, null, "0")
                    }
                    Logger.d(
                        "$TAG doUpdateAdConfigByFolderLayout->load->uniqueId:${uniqueId}, has config cache"
                    )
                    resumeSafe(uniqueId, continuation, adConfigCache)
                }
            } else {
                Logger.e(
                    TAG,
                    "doUpdateAdConfigByFolderLayout->load->uniqueId:${uniqueId}, not sign"
                )
                resumeSafe(uniqueId, continuation, null)
            }

        }
    }

    /**
     * Resumes only while the continuation is active, so a cancelled caller or one already resumed
     * is just logged instead of being resumed again.
     */
    private fun <T> resumeSafe(
        uniqueId: String, continuation:
        CancellableContinuation<T>, result: T
    ) {
        if (continuation.isActive) {
            Logger.d(TAG, "resumeSafe->$uniqueId, result")
            continuation.safeResume(result)
        } else {
            Logger.d(TAG, "resumeSafe->$uniqueId, continuation is not active")
        }
    }

    /**
     * Returns the in-memory list, reloading from AdConfigCache.getAllAdConfigCache when it is null
     * or has no areas, and stores whatever comes back. If the first reload yields null, the second
     * check reloads once more, and a stored null makes the next call try again.
     */
    override fun getAdConfig(): AreaListCache? {
        var adcache = areaListCache.get()
        if (adcache != null && adcache.areaList.isNullOrEmpty()) {
            adcache = AdConfigCache.getAllAdConfigCache()
            areaListCache.set(adcache)
        }
        if (adcache == null) {
            adcache = AdConfigCache.getAllAdConfigCache()
            areaListCache.set(adcache)
        }
        return adcache
    }

    /**
     * Areas without an area code are dropped, and a repeated area code keeps its last entry.
     * Spaces without a space code are left out, and an area with no space infos maps to an empty list.
     */
    override fun getAdConfigMap(): Map<String, List<String>>? {
        // Explicit type arguments let the lambda leave early with null through return@mapNotNull.
        // Example: areas [A:{s1,null}, A:{s2}, no code] give {A: [s2]}.
        return getAdConfig()?.areaList?.mapNotNull<_, Pair<String, List<String>>> {
            val areaCode = it.areaCode ?: return@mapNotNull null
            val codeList = it.spaceInfos?.mapNotNull { it.spaceCode }
            areaCode to (codeList ?: emptyList())
        }?.toMap()
    }

    /**
     * Returns the live CopyOnWriteArrayList field itself, so a caller's reference reflects later
     * updates from remote loads.
     */
    override fun getAdSlotList(): List<String>? {
        //空的话，认为没获取到最新配置，重新从sp获取
        if (suggestFolderBlackList.isEmpty()) {
            val cache = areaListCache.get()
            // Preset spaces come from the in-memory list when it has any; otherwise from
            // AdConfigCache. The elvis branch runs only when that first getPresetSpaceConfig call
            // returned null, and it calls it a second time.
            val cachePresetSpaceConfig: List<PresetSpaceInfo>? = if (cache != null) {
                if (cache.presetSpaceInfoList.isNullOrEmpty()) {
                    AdConfigCache.getPresetSpaceConfig()
                } else {
                    Logger.i(TAG, "getSuggestFolderBlackList from adConfigCache")
                    cache.presetSpaceInfoList
                } ?: {
                    Logger.i(TAG, "getSuggestFolderBlackList from sp")
                    AdConfigCache.getPresetSpaceConfig()
                }.invoke()
            } else {
                Logger.i(TAG, "getSuggestFolderBlackList from sp")
                AdConfigCache.getPresetSpaceConfig()
            }

            val spBlackList = parseBlackListFromBoothConfig(cachePresetSpaceConfig)
            // Emptiness is re-checked under the lock so a list filled meanwhile by
            // updateSuggestFolderBlackList is not appended to. A null parse leaves the list empty,
            // so the next call parses again.
            synchronized(suggestFolderBlackList) {
                if (spBlackList != null) {
                    if (suggestFolderBlackList.isEmpty()) suggestFolderBlackList.addAll(spBlackList)
                } else {
                    suggestFolderBlackList.clear()
                }
            }
            Logger.i(TAG, "getSuggestFolderBlackList sp:${suggestFolderBlackList}")
        } else { //不为空，表示已获取配置
            Logger.i(TAG, "getSuggestFolderBlackList:${suggestFolderBlackList}")
        }

        return suggestFolderBlackList
    }

    /**
     * Returns 1 when the fill strategy string is exactly "single" and 0 otherwise, including when
     * it is missing. Example: "single" gives 1, "multi" gives 0.
     */
    override fun getConfigVersion(): Int {
        //已经获取过配置
        suggestFillStrategyCache.get()?.takeIf { it.isNotEmpty() }?.let {
            Logger.i(TAG, "getSuggestFolderFillStrategy:${suggestFillStrategyCache}")
            return if (it == "single") 1 else 0
        }

        val cache = areaListCache.get()
        val cachePresetSpaceConfig: List<PresetSpaceInfo>? = if (cache != null) {
            if (cache.presetSpaceInfoList.isNullOrEmpty()) {
                AdConfigCache.getPresetSpaceConfig()
            } else {
                Logger.i(TAG, "getSuggestFolderFillStrategy from adConfigCache")
                cache.presetSpaceInfoList
            } ?: {
                Logger.i(TAG, "getSuggestFolderFillStrategy from sp")
                AdConfigCache.getPresetSpaceConfig()
            }.invoke()
        } else {
            Logger.i(TAG, "getSuggestFolderFillStrategy from sp")
            AdConfigCache.getPresetSpaceConfig()
        }


        // Stored even when null, which the check above treats as unknown, so a missing strategy is
        // parsed again on every call.
        val fillStrategySP = parseSuggestFillStrategy(cachePresetSpaceConfig)
        suggestFillStrategyCache.set(fillStrategySP)
        Logger.i(TAG, "getSuggestFolderFillStrategy sp:${suggestFillStrategyCache}")
        return if (fillStrategySP == "single") 1 else 0
    }

    /**
     * Returns the AD fill strategy after filterSuggestFolderADFillStrategy has run on it; only a
     * non-null result counts as cached.
     */
    override fun getFolderLayoutConfig(): AdviceFolderADFillStrategy? {
        //已经获取过配置
        if (adFillStrategyCache.get() != null) {
            Logger.i(TAG, "getSuggestFolderADFillStrategy:${adFillStrategyCache}")
            return adFillStrategyCache.get()
        }

        val cache = areaListCache.get()
        val cachePresetSpaceConfig: List<PresetSpaceInfo>? = if (cache != null) {
            if (cache.presetSpaceInfoList.isNullOrEmpty()) {
                AdConfigCache.getPresetSpaceConfig()
            } else {
                Logger.i(TAG, "getSuggestFolderADFillStrategy from adConfigCache")
                cache.presetSpaceInfoList
            } ?: {
                Logger.i(TAG, "getSuggestFolderADFillStrategy from sp")
                AdConfigCache.getPresetSpaceConfig()
            }.invoke()
        } else {
            Logger.i(TAG, "getSuggestFolderADFillStrategy from sp")
            AdConfigCache.getPresetSpaceConfig()
        }

        //初始过滤一遍
        val spADFillStrategy = parseSuggestADFillStrategy(cachePresetSpaceConfig)?.also {
            // The filter rewrites the parsed object's list in place, so the cached value and the
            // returned value are both already filtered.
            filterSuggestFolderADFillStrategy(it)
        }
        adFillStrategyCache.set(spADFillStrategy)

        Logger.i(TAG, "getSuggestFolderADFillStrategy sp:${adFillStrategyCache}")
        return spADFillStrategy
    }

    /**
     * The -1 sentinel means not parsed yet. Parsing yields 0 when the config is missing, so after
     * the first call the value stays cached until a remote update replaces it.
     */
    override fun isUpdateEnabled(): Boolean {
        var result = brainAppSwitch.get()
        if (result == -1) {
            val cache = areaListCache.get()
            val cachePresetSpaceConfig: List<PresetSpaceInfo>? = if (cache != null) {
                if (cache.presetSpaceInfoList.isNullOrEmpty()) {
                    AdConfigCache.getPresetSpaceConfig()
                } else {
                    Logger.i(TAG, "supportSuggestFolderBrainApp from adConfigCache")
                    cache.presetSpaceInfoList
                } ?: {
                    Logger.i(TAG, "supportSuggestFolderBrainApp from sp")
                    AdConfigCache.getPresetSpaceConfig()
                }.invoke()
            } else {
                Logger.i(TAG, "supportSuggestFolderBrainApp from sp")
                AdConfigCache.getPresetSpaceConfig()
            }

            result = parseSupportBrainAppSwitchFromSpaceInfo(cachePresetSpaceConfig)
            brainAppSwitch.set(result)
        } else {
            Logger.i(TAG, "supportSuggestFolderBrainApp from catch value=${result}")
        }
        // Only an exact 1 enables this; for example "2" or a missing value gives false.
        val isSupportBrainRecommendedApp = if (result == 1) true else false
        return isSupportBrainRecommendedApp
    }

    /**
     * Returns the parsed refresh interval in milliseconds, not a timestamp. Example: a value "30"
     * gives 30000, and a missing or unparseable value gives 1000.
     */
    override fun getLastUpdateTime(): Long {
        var businessInterval = secondaryExposureInterval.get()
        if (businessInterval == -1L) {
            val cache = areaListCache.get()
            val cachePresetSpaceConfig: List<PresetSpaceInfo>? = if (cache != null) {
                if (cache.presetSpaceInfoList.isNullOrEmpty()) {
                    AdConfigCache.getPresetSpaceConfig()
                } else {
                    Logger.i(TAG, "getSuggestFolderSecondaryExposureInterval from adConfigCache")
                    cache.presetSpaceInfoList
                } ?: {
                    Logger.i(TAG, "getSuggestFolderSecondaryExposureInterval from sp")
                    AdConfigCache.getPresetSpaceConfig()
                }.invoke()
            } else {
                Logger.i(TAG, "getSuggestFolderSecondaryExposureInterval from sp")
                AdConfigCache.getPresetSpaceConfig()
            }
            businessInterval = parseBrainAndBusinessIntervalSpaceInfo(cachePresetSpaceConfig)
            secondaryExposureInterval.set(businessInterval)
        } else {
            Logger.i(
                TAG,
                "getSuggestFolderSecondaryExposureInterval from catch value=${businessInterval}"
            )
        }
        return businessInterval
    }

    /**
     * Uses the same sentinel and caching as isUpdateEnabled, but for the brain business and HOS ad
     * switch.
     */
    override fun isAdEnabled(): Boolean {
        var result = brainBusinessSwitch.get()
        if (result == -1) {
            val cache = areaListCache.get()
            val cachePresetSpaceConfig: List<PresetSpaceInfo>? = if (cache != null) {
                if (cache.presetSpaceInfoList.isNullOrEmpty()) {
                    AdConfigCache.getPresetSpaceConfig()
                } else {
                    Logger.i(TAG, "supportSuggestFolderBrainBusinessAndHosAd from adConfigCache")
                    cache.presetSpaceInfoList
                } ?: {
                    Logger.i(TAG, "supportSuggestFolderBrainBusinessAndHosAd from sp")
                    AdConfigCache.getPresetSpaceConfig()
                }.invoke()
            } else {
                Logger.i(TAG, "supportSuggestFolderBrainBusinessAndHosAd from sp")
                AdConfigCache.getPresetSpaceConfig()
            }

            result = parseBrainBusinessAndHosAdSwitchFromSpaceInfo(cachePresetSpaceConfig)
            brainBusinessSwitch.set(result)
        } else {
            Logger.i(TAG, "supportSuggestFolderBrainBusinessAndHosAd from catch value=${result}")
        }

        // As with the other switch, only an exact 1 gives true.
        val isSuggestResourceTagging = if (result == 1) true else false
        return isSuggestResourceTagging
    }

    /**
     * Uses the first area whose code matches. From each of its spaces that has a spaceCode, it
     * takes the configValue of the first extra whose key matches. Spaces without a code or without
     * that key add nothing, and an unknown area gives an empty list.
     */
    override fun findValues(areaCode: String, configKey: String): List<String> {
        val areas = getAdConfig()?.areaList
        return areas?.find { it.areaCode == areaCode }?.spaceInfos?.mapNotNull {
            if (it.spaceCode != null) {
                it.spaceExtraConfig?.find { extra -> extra.configKey == configKey }?.configValue
            } else {
                null
            }
        } ?: emptyList()
    }


    /**
     * The cache is fresh only when its time lies in [0, 6 h); 21_600_000 ms is six hours. Example:
     * saved two hours ago gives an interval of 7_200_000, which is fresh, so false. A time in the
     * future gives a negative interval, which counts as stale.
     */
    private fun isMoreRefreshTime(cache: AreaListCache?): Boolean {
        if (cache == null) {
            Logger.i("$TAG isMoreRefreshTime->cache is null")
            return true
        }
        val lastTime = cache.time
        val curTime = System.currentTimeMillis()
        val interval = curTime - lastTime
        val isCloseTime = interval in 0L..<21_600_000L
        Logger.i(
            "$TAG->isMoreRefreshTime->lastTime:$lastTime,"
                    + " curTime:$curTime,"
                    + " interval=$interval, needIntercept:$isCloseTime"
        )
        return !isCloseTime
    }

    /**
     * The whole body holds the configListeners lock, so checking and setting remoteLoading and
     * queueing listeners cannot interleave with notifyConfigListeners. JVM monitors are reentrant,
     * so a listener that getBoothConfig invokes on this same thread can still take the lock again.
     */
    private fun loadRemoteAdConfig(
        uniqueId: String,
        adConfigCache: AreaListCache? = null,
        source: String = "",
        callback: ((AreaListCache?, String) -> Unit)? = null
    ) {
        synchronized(configListeners) {
            if (isMoreRefreshTime(adConfigCache)) {
                if (remoteLoading.get()) {
                    Logger.d(
                        "$TAG loadRemoteAdConfig->uniqueId:$uniqueId,"
                                + " refreshing remote config"
                    )
                    // Joins the running request instead of starting another; the callback receives
                    // that request's outcome.
                    configListeners.add(object : ConfigListener {
                        override fun onConfigLoaded(adConfig: AreaListCache?) {
                            callback?.invoke(adConfig, uniqueId)
                        }

                        override fun onBothConfigFailed(errorCode: Int) {
                            callback?.invoke(null, uniqueId)
                        }
                    })
                    return
                }
                // Set before the request is issued, so any caller that takes the lock afterwards
                // queues instead of sending a duplicate request.
                remoteLoading.set(true)
                val params: LinkedHashMap<String, Any> = buildBoothConfigParams()
                Logger.i(
                    "$TAG loadRemoteAdConfig->uniqueId:$uniqueId,"
                            + " refresh remote config params=$params"
                )

                // source is "" by default and "0" from the folder layout path.
                ConfigTrackUtils.trackConfigRequest(uniqueId, source)

                HosGlobal.getBoothConfig(params,
                    object : BoothConfigListener {
                        override fun onBoothConfigLoaded(boothConfig: String) {
                            Logger.i(
                                "$TAG->loadRemoteAdConfig onBoothConfigLoaded"
                                        + "->boothConfig:$boothConfig"
                            )
                            val boothConfigContent = boothConfigCache.get()
                            val result: AreaListCache
                            // boothConfigCache is written only in the other branch, right beside
                            // areaListCache. On a match, the in-memory list is reused and its time
                            // refreshed, which restarts the six-hour window, and the text is saved
                            // again.
                            if (boothConfigContent == boothConfig) {

                                Logger.i(
                                    "$TAG->loadRemoteAdConfig->onBoothConfigLoaded"
                                            + "->uniqueId:${uniqueId}, boothConfig same"
                                )
                                result = areaListCache.get()!!
                                result.time = System.currentTimeMillis()
                                AdConfigCache.saveBoothConfig(boothConfig)
                                callback?.invoke(result, uniqueId)
                            } else {
                                Logger.i(
                                    "$TAG->loadRemoteAdConfig->onBoothConfigLoaded"
                                            + "->uniqueId:${uniqueId}, boothConfig diff"
                                )
                                // New text is stored, and saveBoothConfig persists it and returns
                                // the parsed list. All derived caches are rebuilt before the
                                // callback, so callers see values consistent with the new list.
                                boothConfigCache.set(boothConfig)
                                result = AdConfigCache.saveBoothConfig(boothConfig)
                                areaListCache.set(result)
                                updateSuggestFolderBlackList(result)
                                updateFillStrategy(result)
                                updateADFillStrategy(result)
                                updateSwitchesAndInterval(result)
                                callback?.invoke(result, uniqueId)
                            }
                            // The direct callback has already run; queued listeners are notified
                            // after the flag clears.
                            remoteLoading.set(false)
                            notifyConfigListeners(result, 0)
                        }

                        // On failure the existing caches are left as they were; the callback gets
                        // null and the error code is tracked as text.
                        override fun onBothConfigFailed(errorCode: Int) {
                            Logger.i(
                                "$TAG->loadRemoteAdConfig"
                                        + "->onBothConfigFailed->uniqueId:${uniqueId}, "
                                        + "errorCode:$errorCode"
                            )
                            callback?.invoke(null, uniqueId)
                            ConfigTrackUtils.trackConfigRequestFail(
                                uniqueId,
                                errorCode.toString(),
                                source
                            )
                            remoteLoading.set(false)
                            notifyConfigListeners(null, errorCode)
                        }
                    })
            } else {
                Logger.i(
                    "$TAG loadRemoteAdConfig->uniqueId:$uniqueId,"
                            + " not need refresh remote config"
                )
                // A cache that is still fresh goes straight back to the callback without a
                // request.
                callback?.invoke(adConfigCache, uniqueId)
            }
        }
    }

    /**
     * Stores null too, which getConfigVersion treats as unknown and parses again later.
     */
    private fun updateFillStrategy(result: AreaListCache) {
        //保存最新填充策略配置
        val suggestNewFillStrategy = parseSuggestFillStrategy(result.presetSpaceInfoList)
        suggestFillStrategyCache.set(suggestNewFillStrategy)
    }

    /**
     * Filters before storing, matching getFolderLayoutConfig, so the cached value is always in its
     * filtered form.
     */
    private fun updateADFillStrategy(result: AreaListCache) {
        //保存最新填充策略配置
        val suggestADFillStrategy = parseSuggestADFillStrategy(result.presetSpaceInfoList)

        //过滤一遍配置
        if (suggestADFillStrategy != null) {
            filterSuggestFolderADFillStrategy(suggestADFillStrategy)
        }
        adFillStrategyCache.set(suggestADFillStrategy)
    }

    /**
     * Clears, then refills under the lock. A null parse leaves the list empty, which makes
     * getAdSlotList parse again on its next call.
     */
    private fun updateSuggestFolderBlackList(result: AreaListCache) {
        val spBlackList = parseBlackListFromBoothConfig(result.presetSpaceInfoList)
        synchronized(suggestFolderBlackList) {
            suggestFolderBlackList.clear()
            if (spBlackList != null) {
                suggestFolderBlackList.addAll(spBlackList)
            }
        }
    }

    /**
     * A null result selects the failure callback, and the success path passes 0 as its code.
     * Clearing afterwards makes each queued listener fire only once.
     */
    private fun notifyConfigListeners(result: AreaListCache?, errorCode: Int) {
        synchronized(configListeners) {
            if (result == null) {
                configListeners.forEach { it.onBothConfigFailed(errorCode) }
            } else {
                configListeners.forEach { it.onConfigLoaded(result) }
            }
            configListeners.clear()
        }
    }

    /**
     * Rebuilds both switches and the interval from the new preset spaces, replacing any -1
     * sentinels so the getters stop parsing.
     */
    private fun updateSwitchesAndInterval(result: AreaListCache) {
        //保存是否支持大脑推荐应用开关
        val supportBrainRecommendationSwitch =
            parseSupportBrainAppSwitchFromSpaceInfo(result.presetSpaceInfoList)
        brainAppSwitch.set(supportBrainRecommendationSwitch)

        //保存是否支持大脑消耗类业务开关
        val supportBrainBusinessSwitch =
            parseBrainBusinessAndHosAdSwitchFromSpaceInfo(result.presetSpaceInfoList)
        brainBusinessSwitch.set(supportBrainBusinessSwitch)

        val intervalValue = parseBrainAndBusinessIntervalSpaceInfo(result.presetSpaceInfoList)
        secondaryExposureInterval.set(intervalValue)
    }

    /**
     * Finds the preset space, then the switch config, parses its configMeta JSON as ConfigMetaInfo
     * and converts value with NumberUtils.toIntSafely. A miss at any step, or a null from the
     * conversion, gives 0.
     */
    private fun parseSupportBrainAppSwitchFromSpaceInfo(spaceInfo: List<PresetSpaceInfo>?): Int {
        val presetSpaceConfig = spaceInfo?.find { presetSpaceInfo ->
            presetSpaceInfo.presetSpaceCode == "RESOURCE_LIB_ADVICE_FOLDER"
        }?.configs

        val brainRecommendationSwitchMeta = presetSpaceConfig?.find { config ->
            config.configType == "resourceLib_advice_folder_brain_recommendation_switch"
        }?.configMeta

        val supportBrainAppWrapperMeta =
            brainRecommendationSwitchMeta?.let { MoshiUtils.fromJson(it, ConfigMetaInfo::class.java) }
        val supportBrainVal = supportBrainAppWrapperMeta?.value
        Logger.i(
            TAG, "parseSupportBrainAppSwitchFromSpaceInfo"
                    + " configMeta:$brainRecommendationSwitchMeta, value $supportBrainVal"
        )

        val parseIntSafelySupportBrain = NumberUtils.toIntSafely(supportBrainVal)
        return parseIntSafelySupportBrain ?: 0
    }

    /**
     * Follows the same path as the brain app switch but with the business and HOS ad switch config
     * type; a miss at any step gives 0.
     */
    private fun parseBrainBusinessAndHosAdSwitchFromSpaceInfo(spaceInfo: List<PresetSpaceInfo>?): Int {
        val presetSpaceConfig = spaceInfo?.find { presetSpaceInfo ->
            presetSpaceInfo.presetSpaceCode == "RESOURCE_LIB_ADVICE_FOLDER"
        }?.configs

        val resourceTaggingSwitchMeta = presetSpaceConfig?.find { config ->
            config.configType == "resourceLib_advice_folder_brain_and_hos_business_switch"
        }?.configMeta

        val supportBrainWrapperMeta =
            resourceTaggingSwitchMeta?.let { MoshiUtils.fromJson(it, ConfigMetaInfo::class.java) }
        val supportBrainBusinessAndHosAdVal = supportBrainWrapperMeta?.value
        Logger.i(
            TAG, "parseBrainBusinessAndHosAdSwitchFromSpaceInfo configMeta:$resourceTaggingSwitchMeta"
                    + ", value $supportBrainBusinessAndHosAdVal"
        )

        val parseIntSafelySupportBrain = NumberUtils.toIntSafely(supportBrainBusinessAndHosAdVal)
        return parseIntSafelySupportBrain ?: 0
    }

    /**
     * 解析广告填充策略
     */
    private fun parseSuggestADFillStrategy(spaceInfo: List<PresetSpaceInfo>?): AdviceFolderADFillStrategy? {
        // Returns the parsed JSON unfiltered; it is null when the space, the config or its meta is
        // missing.
        val adFillStrategy = spaceInfo?.find { presetSpaceInfo ->
            presetSpaceInfo.presetSpaceCode == "RESOURCE_LIB_ADVICE_FOLDER"
        }?.configs?.find { config ->
            config.configType == "resourcelib_advice_folder_ad_fill_strategy"
        }?.configMeta

        return adFillStrategy?.let { MoshiUtils.fromJson(it, AdviceFolderADFillStrategy::class.java) }.also {
            Logger.d(
                TAG,
                "parseSuggestADFillStrategy: %s - configMeta: %s",
                it,
                adFillStrategy
            )
        }
    }

    /**
     * 解析大脑推荐与消耗类业务的刷新间隔（毫秒）
     */
    private fun parseBrainAndBusinessIntervalSpaceInfo(spaceInfo: List<PresetSpaceInfo>?): Long {
        // Produces milliseconds from a value read as seconds.
        val presetSpaceConfig = spaceInfo?.find { presetSpaceInfo ->
            presetSpaceInfo.presetSpaceCode == "RESOURCE_LIB_ADVICE_FOLDER"
        }?.configs

        // A missing config returns 1000 directly.
        val refreshIntervalMeta = presetSpaceConfig?.find { config ->
            config.configType == "resourceLib_advice_folder_brain_and_hos_refresh_interval"
        }?.configMeta ?: return 1_000L

        val refreshIntervalWrapperMeta =
            MoshiUtils.fromJson(refreshIntervalMeta, ConfigMetaInfo::class.java)
        val refreshIntervalVal = refreshIntervalWrapperMeta?.value
        Logger.i(
            TAG, "parseBrainAndBusinessIntervalSpaceInfo configMeta:$refreshIntervalMeta"
                    + ", value $refreshIntervalVal"
        )

        // A null or non-numeric value falls back to 1, so the result is also 1000. Example: "5"
        // gives 5000.
        return (refreshIntervalVal?.toLongOrNull() ?: 1L) * 1_000
    }

    /**
     * 解析黑名单
     */
    private fun parseBlackListFromBoothConfig(spaceInfo: List<PresetSpaceInfo>?): List<String>? {
        // Walks the same space to the black list config and takes pkgNameBlackList from its JSON;
        // null at any step gives null.
        val presetSpaceConfig = spaceInfo?.find { presetSpaceInfo ->
            presetSpaceInfo.presetSpaceCode == "RESOURCE_LIB_ADVICE_FOLDER"
        }?.configs

        val suggestFolderBlackListMeta = presetSpaceConfig?.find { config ->
            config.configType == "resourcelib_advice_folder_blacklist_config"
        }?.configMeta

        return suggestFolderBlackListMeta?.let {
            MoshiUtils.fromJson(it, PresentSpaceConfigBlackList::class.java)
        }?.pkgNameBlackList.also {
            Logger.d(
                TAG,
                "parseBlackListFromBoothConfig: %s - configMeta: %s",
                it,
                suggestFolderBlackListMeta
            )
        }
    }

    /**
     * 解析填充策略
     */
    private fun parseSuggestFillStrategy(spaceInfo: List<PresetSpaceInfo>?): String? {
        // Walks the same space to the fill strategy config and returns its fillStrategy field, or
        // null at any step.
        val presetSpaceConfig = spaceInfo?.find { presetSpaceInfo ->
            presetSpaceInfo.presetSpaceCode == "RESOURCE_LIB_ADVICE_FOLDER"
        }?.configs

        val suggestFolderFillStrategyMeta = presetSpaceConfig?.find { config ->
            config.configType == "resourcelib_advice_folder_fill_strategy"
        }?.configMeta

        return suggestFolderFillStrategyMeta?.let {
            MoshiUtils.fromJson(it, AdviceFolderFillStrategy::class.java)
        }?.fillStrategy.also {
            Logger.d(
                TAG,
                "parseSuggestFillStrategy: %s - configMeta: %s",
                it,
                suggestFolderFillStrategyMeta
            )
        }
    }

    /**
     * 过滤一遍广告配置信息
     */
    private fun filterSuggestFolderADFillStrategy(suggestFolderADFillStrategy: AdviceFolderADFillStrategy) {
        // Keeps entries whose two corners both lie in rows 1..2 and columns 1..4 and share a row.
        // Example: (1,1)-(1,2) is kept, (1,1)-(2,2) is dropped for spanning rows, and (3,1)-(3,2)
        // is dropped for its row.
        val filteredList = suggestFolderADFillStrategy.adFillStrategyList?.filter { entry ->
            // 范围判定
            val left = entry.positionInfo.leftUp
            val right = entry.positionInfo.rightDown

            val isValidPosition =
                left.rowIndex in 1..2 && left.colIndex in 1..4 && right.rowIndex in 1..2 && right.colIndex in 1..4
            // 同位判定
            val isSingleLine = left.rowIndex == right.rowIndex
            // 尺寸判定
            val isCorrectSize = (right.rowIndex - left.rowIndex).let { it in 0..1 }
            Logger.d(
                TAG,
                "filterSuggestFolderADFillStrategy: isValidPosition=$isValidPosition," +
                        "isSingleLine=$isSingleLine,isCorrectSize=$isCorrectSize " +
                        "positionInfo=${entry.positionInfo}")
            isValidPosition && isSingleLine && isCorrectSize
        }
        // Groups by positionInfo equality, in first-seen order since groupBy keeps insertion
        // order. Each group then drops repeats of the same position text and promoteTarget,
        // keeping the first.
        val filteredConfig = filteredList?.groupBy {
            Logger.d(TAG, "filterSuggestFolderADFillStrategy ${it.positionInfo}")
            it.positionInfo
        }?.mapValues { entry ->
            entry.value.distinctBy { "${it.positionInfo.toString()}-${it.promoteTarget}" }
        }
        // Replaces the list on the passed object; a null original list becomes an empty ArrayList.
        suggestFolderADFillStrategy.adFillStrategyList = ArrayList<ADFillStrategyInfo>().apply {
            filteredConfig?.onEach {
                addAll(it.value)
                Logger.d(
                    TAG,
                    "filterSuggestFolderADFillStrategy: positionInfo=${it.key},size = ${it.value.size}")
            }
        }
    }

    /**
     * 构造开关配置参数
     */
    private fun buildBoothConfigParams(): LinkedHashMap<String, Any> {
        // Sends two 0/1 flags in insertion order, and a null libraryConfig makes both 0.
        return LinkedHashMap<String, Any>().apply {
            put(
                "privacySwitch",
                if (LibraryConfigManager.getInstance().libraryConfig?.isSigned() == true) 1 else 0
            )
            put(
                "ueoSwitch",
                if (LibraryConfigManager.getInstance().libraryConfig?.isSignRequired() == true) 1 else 0
            )
        }
    }

    /**
     * Only the log tag lives here.
     */
    companion object {
        private const val TAG = "HiLibraryHosConfigRepositoryImpl"
    }

    /**
     * A one-shot waiter for an in-flight remote load: exactly one of the two methods is called,
     * then the listener is discarded.
     */
    interface ConfigListener {
        fun onConfigLoaded(adConfig: AreaListCache?)
        fun onBothConfigFailed(errorCode: Int)
    }
}
