/*
 * Singleton that loads the remote app configuration once privacy consent is given, and hands it
 * out as raw text, as parsed objects or as LiveData streams. initialize wires it up: it sets the
 * event tracker, hooks configRefresher into the repository and arms the triggers (agreement event,
 * resume, network reconnect, application create). Each of those triggers calls startLoad, which
 * keeps one background load job at a time. A load fetches the common, board, rights-exercise and
 * gray configs in parallel, and the rights-exercise callbacks drive loadingStatus and notify the
 * registered listeners. Each config the repository delivers is parsed for every requested type and
 * posted on the main thread to the LiveData that observe keeps in liveDataRegistry.
 */
package com.hihonor.intelligent.appconfig

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.data.network.model.ConfigList
import com.hihonor.intelligent.appconfig.data.network.model.PullNoticeContent
import com.hihonor.intelligent.appconfig.data.network.model.SpaceCodeRequestStatus
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.core.base.dispatch.api.ApplicationLifecycleObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ApplicationLifecycleDispatcher
import com.hihonor.intelligent.switches.domain.model.HosLoadState
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ProcessUtils
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import unnamed.ApplicationLifecycle
import unnamed.AppContext
import unnamed.AppKeyDecryptor
import unnamed.BackgroundExecutor
import unnamed.ClosePolicy
import unnamed.ConfigRepositoryImpl
import unnamed.ConfigUseCase
import unnamed.DeviceConfig
import unnamed.EventReporter2
import unnamed.FileCacheUtils
import unnamed.HonorAdConfigInfo
import unnamed.HosLoadStateEntity
import unnamed.VisibilityListener
import unnamed.WeChatUtils
import unnamed.toHosLoadState

/**
 * AppConfigManager 用于管理应用配置的单例类。
 */
object AppConfigManager {

    private const val TAG = "AppConfigManager"

    /**
     * Set to true by the first load that reports completion, and never reset, so status 3 and the
     * ready notification happen once per process.
     */
    var helperInitialized = false
    /* 加载状态：
        0-未加载,1-用户行权开始,2-用户行权结束,3-加载完成
    */
    val loadingStatus: MutableLiveData<Int> = MutableLiveData(0)
    // 网络请求构建器
    private var retrofitBuilder: (() -> Retrofit)? = null

    /**
     * Set by initialize; while it is null, spaceCodeStatusCallback reports nothing.
     */
    private var eventTracker: EventReporter2? = null
    /**
     * The running background load; startLoad reuses the slot only after this job has completed.
     */
    private var loadJob: Job? = null

    /**
     * Config key, then requested Java type, then the LiveData fed for that pair, so one key can be
     * observed as several types. Both observe and configRefresher lock on this map itself.
     */
    val liveDataRegistry: MutableMap<String, MutableMap<Type, MutableLiveData<*>>> = HashMap()

    // 配置拉取完成监听器列表
    private val listeners = CopyOnWriteArrayList<VisibilityListener>()

    /**
     * 用户行权请求状态回调，上报打点
     */
    private val spaceCodeStatusCallback: (SpaceCodeRequestStatus) -> Unit = {
        eventTracker?.report(
            "880504010001", linkedMapOf(
                "app_name" to "hiboard",
                "package_name" to AppContext.application.packageName,
                "result_code" to it.result,
                "cost" to it.cost,
                "error_message" to it.errorMessage
            )
        )
    }

    /**
     * Lazy; the repository reads retrofitBuilder when it first makes a request, so the builder that
     * AppShellInitializer sets after the first read (made while the modules' DI is collected)
     * serves the requests. Unset, the request fails as with no service.
     */
    private val configRepository: ConfigUseCase by lazy {
        ConfigUseCase(ConfigRepositoryImpl { retrofitBuilder!!() })
    }

    /**
     * Lazy so that the lambda can refer to agreementObserver itself in order to unregister.
     */
    private val agreementObserver: Observer<String> by lazy {
        Observer<String> {
            // Removes itself on the first event of any value, so the observer acts at most once.
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(
                agreementObserver,
            )
            // Only a confirmation starts a load; any other value just ends the wait.
            if (it == "AGREEMENT_CONFIRM") {
                startLoad(true, false)
            }
        }
    }

    private val networkStateObserver: Observer<Boolean> by lazy {
        // A false (disconnected) event is ignored.
        Observer<Boolean> { connect ->
            if (connect) {
                if (ClosePolicy.instance.isPrivacyAgreed()) {
                    // On reconnect it loads only when nothing is cached, and the load is then
                    // forced.
                    if (!configRepository.hasCachedConfig()) {
                        startLoad(true, false)
                    }
                }
            }
        }
    }

    /**
     * 监听App生命周期
     */
    private val applicationObserver = object : ApplicationLifecycleObserver() {
        // Registered for CREATE in initialize; this load is not forced (cpuRefresh false).
        override fun onInvoked(lifecycle: ApplicationLifecycle) {
            if (ClosePolicy.instance.isPrivacyAgreed()) {
                startLoad(false, false)
            }
        }
    }

    /**
     * Handed to the repository as its config listener; it receives a map from key to JSON text, or
     * null.
     */
    @Suppress("ComplexMethod")
    @SuppressLint("MoshiDetector")
    private val configRefresher: (config: Map<String, String>?) -> Unit = {
        for ((key, typeMap) in synchronized(liveDataRegistry) { liveDataRegistry.mapValues { (_, types) -> types.toMap() } }) {
            // Iterates a copy of the registry taken under the lock, so parsing and posting run
            // unlocked and a concurrent observe cannot disturb the loop.
            for ((type, liveData) in typeMap) {
                // A null map or a key absent from it skips that entry, so its LiveData keeps its
                // last value.
                val json = it?.get(key) ?: continue
                val adapter = MoshiUtils.getAdapter<Any>(type)
                val parsedValue = try {
                    // A String observer gets the stored text as-is; any other type is parsed by
                    // the Moshi adapter for that exact Type.
                    if (isStringType(type)) {
                        json
                    } else {
                        adapter.fromJson(json)
                    }
                } catch (ex: Throwable) {
                    Logger.e(TAG, ex)
                    // A parse error, or JSON that parses to null, is logged or dropped and posts
                    // nothing.
                    null
                } ?: continue
                // Setting value happens on the main thread, as LiveData.setValue requires.
                BackgroundExecutor.launchOnMain {
                    (liveData as? MutableLiveData<Any>)?.value = parsedValue
                }
            }
        }
    }

    private fun isStringType(type: Type): Boolean {
        // Only the plain String class matches; a parameterized or other type goes through Moshi.
        return type is Class<*> && type == String::class.java
    }

    private fun notifyListenersReady() {
        // Called once, when the first load completes.
        listeners.forEach { it.onHidden() }
    }

    /**
     * state is the flag that the rights-exercise end callback receives.
     */
    private fun notifyListenersChanged(state: Boolean) {
        listeners.forEach { it.onVisibilityChanged(state) }
    }

    fun addListener(listener: VisibilityListener) {
        // Duplicates, judged by equals, are ignored. The copy-on-write list lets the notify
        // methods iterate while listeners are added or removed.
        if (listeners.indexOf(listener) == -1) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    fun initRetrofitBuilder(retrofitBuilder: () -> Retrofit) {
        this.retrofitBuilder = retrofitBuilder
    }

    /**
     * 检查启用侧边栏
     */
    fun isConfigEnabled(): Boolean {
        return configRepository.hasSpaceInfoRecord()
    }

    /**
     * 初始化：注册配置监听，已同意隐私协议时开始加载，否则等待协议确认
     */
    @Suppress("LongMethod")
    fun initialize(holder: LifecycleOwner?, tracker: EventReporter2?) {
        // Set before any load starts, so that spaceCodeStatusCallback can report.
        eventTracker = tracker
        // Registered before the first load, so that its results reach the LiveData in the
        // registry.
        configRepository.setConfigListener(configRefresher)
        if (ClosePolicy.instance.isPrivacyAgreed()) {
            if (!configRepository.hasCachedConfig()) {
                // With consent already given, a forced load runs only when nothing is cached;
                // otherwise resume and the other triggers refresh it later.
                startLoad(true, false)
            }
        } else if (holder != null) {
            // Without consent it waits for the agreement event, bound to the holder's lifecycle;
            // with no holder nothing waits here.
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).observe(
                holder,
                agreementObserver,
            )
        }

        // The lifecycle observer is added on the main thread, which Lifecycle.addObserver
        // requires.
        BackgroundExecutor.launchOnMain {
            holder?.apply {
                lifecycle.addObserver(
                    object : DefaultLifecycleObserver {
                        override fun onResume(owner: LifecycleOwner) {
                            super.onResume(owner)
                            if (ClosePolicy.instance.isPrivacyAgreed()) {
                                // On each resume it forces a fetch only when nothing is cached,
                                // and always passes verifyRefresh true.
                                startLoad(!configRepository.hasCachedConfig(), true)
                            }
                        }

                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                                .removeObserver(agreementObserver)
                        }

                        // Includes the manager and the hash code, so each observer instance has
                        // distinct text.
                        override fun toString(): String {
                            return "AppConfigManager:" +
                                this@AppConfigManager +
                                "-DefaultLifecycleObserver:" + hashCode()
                        }
                    },
                )
            }
        }
        // The network and application triggers are registered whether or not consent is given, and
        // each checks consent when it fires.
        NetworkStateManager.observeNetworkStateChanges(
            networkStateObserver,
            holder,
        )

        ApplicationLifecycleDispatcher.registerObserver(
            applicationObserver,
            ApplicationLifecycle.CREATE,
        )
    }

    /**
     * 获取广告配置
     */
    @Suppress("SwallowedException")
    fun loadAdConfigInfo(): HonorAdConfigInfo? {
        try {
            val tmp = FileCacheUtils.readAssetText("honor_ad_config.json")
            val json = JSONObject(tmp)
            // The test app id and key are chosen when DeviceConfig.isHiboardAdZero() is true;
            // otherwise the production pair is used.
            return if (DeviceConfig.isHiboardAdZero()) {
                HonorAdConfigInfo(
                    appId = json.getString("app_id_test"),
                    appKey = AppKeyDecryptor.decryptAppKey2(
                        json.getString(
                            "app_key_test",
                        ),
                    ),
                    weChatId = WeChatUtils.getCachedWeChatAppId(),
                    isAdTest = true,
                )
            } else {
                HonorAdConfigInfo(
                    appId = json.getString("app_id"),
                    appKey = AppKeyDecryptor.decryptAppKey2(
                        json.getString(
                            "app_key",
                        ),
                    ),
                    weChatId = WeChatUtils.getCachedWeChatAppId(),
                    isAdTest = false,
                )
            }
        } catch (e: JSONException) {
            // A missing or malformed asset, a missing field or a failing decryption all end in a
            // null return.
            Logger.e(TAG, "getAdConfigInfo error")
        } catch (ex: Throwable) {
            Logger.e(TAG, "getAdConfigInfo error Throwable")
        }
        return null
    }

    suspend fun getHelperSdkAppKey(): String {
        // Runs a forced load in the caller's coroutine and suspends until it ends. It does not
        // pass through startLoad, so it runs even while a background load is active.
        loadConfigCoroutine(true, false)
        val supportConfig = try {
            configRepository.getString("helper_sdk_app_key", null)
        } catch (ex: Throwable) {
            Logger.e(TAG, ex)
            null
        }
        // A missing, empty or unreadable value yields an empty string, never null.
        return if (supportConfig.isNullOrEmpty()) {
            Logger.i(TAG, "supportSdk appK is nullOrEmpty")
            ""
        } else {
            supportConfig
        }
    }

    /**
     * 启动后台加载任务，已有任务未完成时不重复启动
     */
    fun startLoad(cpuRefresh: Boolean, verifyRefresh: Boolean) {
        // Once a job has completed, its slot is freed for the next call.
        if (loadJob != null && loadJob!!.isCompleted) {
            loadJob = null
        }
        // While a job is active the call is dropped, flags included. For example, startLoad(true,
        // false) during a running load fetches nothing extra.
        if (loadJob == null) {
            loadJob = CoroutineScope(Dispatchers.Default).launch {
                loadConfigCoroutine(cpuRefresh, verifyRefresh)
            }
        }
    }

    /**
     * Combines the current status (0 before any value), whether space info is recorded, and
     * whether the first load completed.
     */
    fun getLoadState(): HosLoadState {
        return HosLoadStateEntity(
            loadingStatus.value ?: 0,
            configRepository.hasSpaceInfoRecord(),
            helperInitialized,
        ).toHosLoadState()
    }

    /** The manager, and the store that it reads, under the names that callers use. */
    val instance: AppConfigManager
        get() = this

    /**
     * The getter would compile to getConfigStore(), the same JVM signature as the function below,
     * so both carry their own JVM names.
     */
    @get:JvmName("configStoreValue")
    val configStore: AppConfigManager
        get() = this

    @JvmName("configStoreOf")
    fun getConfigStore(): AppConfigManager = this

    fun getConfig(): AppConfigManager = this

    fun getConfigRepository(): AppConfigManager = this

    fun getConfigCenter(): AppConfigManager = this

    /** Whether the app runs as first installed, never updated since (its install and update times agree). */
    fun isFirstInstall(): Boolean = try {
        val context = AppContext.getGlobalContext()
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.firstInstallTime == info.lastUpdateTime
    } catch (e: Exception) {
        // Any failure, such as the package not being found, is reported as false.
        false
    }

    /**
     * Renamed because its default getter would clash with getLoadState().
     */
    @get:JvmName("loadStateValue")
    val loadState: HosLoadState
        get() = getLoadState()

    /**
     * Whether the load has run to its end (status 3).
     */
    fun isLoadStateReady(): Boolean = loadingStatus.value == 3

    fun setRetrofitBuilder(retrofitBuilder: () -> Retrofit) = initRetrofitBuilder(retrofitBuilder)

    fun getAdConfig(): HonorAdConfigInfo? = loadAdConfigInfo()

    /**
     * The raw text of a config, or default when it has none.
     */
    fun getString(key: String, default: String? = null): String? = configRepository.getString(key, default)

    /**
     * A config read as T: the raw text for a String, else parsed from its JSON. Default when the
     * config is absent or does not parse.
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> getConfig(key: String, default: T? = null): T? =
        readConfig(key, typeOf<T>().javaType, default)

    inline fun <reified T> getValue(key: String, default: T? = null): T? = getConfig(key, default)

    inline fun <reified T> get(key: String, default: T? = null): T? = getConfig(key, default)

    inline fun <reified T> getConfigObject(key: String): T? = getConfig(key)

    inline fun <reified T> getAppConfig(key: String): T? = getConfig(key)

    inline fun <reified T> getConfigByString(key: String): T? = getConfig(key)

    inline fun <reified T> parseJson(key: String, default: T? = null): T? = getConfig(key, default)

    /**
     * Parses the given text rather than a stored config, with the same String rule and the same
     * null on failure.
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> fromJson(json: String): T? = parseConfig(json, typeOf<T>().javaType)

    inline fun <reified T> parseJsonExp(json: String): T? = fromJson(json)

    @PublishedApi
    internal fun <T> readConfig(key: String, type: Type, default: T?): T? {
        // An absent config returns default without parsing; a parse failure, or JSON that parses
        // to null, also falls back to default.
        val json = configRepository.getString(key, null) ?: return default
        return parseConfig(json, type) ?: default
    }

    @PublishedApi
    @Suppress("UNCHECKED_CAST")
    internal fun <T> parseConfig(json: String, type: Type): T? = try {
        // The cast to T is unchecked; a String type returns the text unparsed.
        if (isStringType(type)) json as T else MoshiUtils.getAdapter<T>(type).fromJson(json)
    } catch (ex: Throwable) {
        Logger.e(TAG, ex)
        null
    }

    /**
     * Observes a config as T: the observer gets its current value, then each value that a load or
     * a push brings. With no owner it observes for ever.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String, type: Type, owner: LifecycleOwner?, observer: Observer<T>) {
        // getOrPut under the lock makes concurrent observers of the same key and type share one
        // LiveData.
        val liveData = synchronized(liveDataRegistry) {
            liveDataRegistry.getOrPut(key) { HashMap() }.getOrPut(type) {
                // Only a newly created LiveData is seeded with the stored value, through postValue
                // because this may run off the main thread. Later observers get the LiveData's
                // latest value on subscribing.
                MutableLiveData<T>().also { data -> readConfig<T>(key, type, null)?.let { data.postValue(it) } }
            }
        } as MutableLiveData<T>
        // LiveData.observe and observeForever must run on the main thread. With an owner, LiveData
        // drops the observer when that owner is destroyed.
        BackgroundExecutor.launchOnMain {
            if (owner != null) liveData.observe(owner, observer) else liveData.observeForever(observer)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> observe(key: String, owner: LifecycleOwner? = null, observer: Observer<T>) =
        observe(key, typeOf<T>().javaType, owner, observer)

    /**
     * Observes without an owner, so it stays registered until removed.
     */
    inline fun <reified T> observe(key: String, observer: Observer<T>) = observe(key, null, observer)

    inline fun <reified T> observe(owner: LifecycleOwner?, key: String, observer: Observer<T>) =
        observe(key, owner, observer)

    fun getConfigValue(key: String): String? {
        // An absent key yields "0", not null.
        return configRepository.getString(key, "0")
    }

    fun pushConfig(configType: String, pushContent: PullNoticeContent) {
        configRepository.handlePullNoticeContent(configType, pushContent)
    }

    fun saveConfigList(configs: List<ConfigList?>?) {
        // A null list stays null, and null entries are dropped before the repository sees them.
        configRepository.handleAppConfigPush(configs?.filterNotNull())
    }

    /**
     * Starts all four fetches at once and then awaits them in order. A false result ends the
     * checks early, but withContext still waits for every child before returning, so the others
     * are not cancelled.
     */
    private suspend fun loadConfigCoroutine(cpuRefresh: Boolean, verifyRefresh: Boolean) {
        withContext(Dispatchers.Default) {
            // 通用配置
            val commonConfigResult = async(Dispatchers.Default) {
                configRepository.getAppConfig(cpuRefresh, verifyRefresh)
            }

            // HonorBoard 配置，honor_feed 进程或进程名未知时跳过
            val honorBoardConfigResult = async(Dispatchers.Default) {
                val currentProcessName =
                    ProcessUtils.getCurrentProcessName(context = AppContext.globalContext)
                // In an honor_feed process, or when the process name is unknown, the board fetch
                // is skipped and counts as success.
                if (currentProcessName == null || currentProcessName.contains("honor_feed")) {
                    return@async true
                }
                configRepository.getHonorBoardConfig(cpuRefresh)
            }

            // 用户行权
            val hosConfigResult = async(Dispatchers.Default) {
                // The callbacks post from a background thread. LiveData.postValue can merge posts
                // that land before the main thread runs, so observers may see only the later of
                // two statuses.
                configRepository.getHosConfig(
                    cpuRefresh,
                    spaceCodeStatusCallback,
                    {
                        // 用户行权开始
                        loadingStatus.postValue(1)
                    },
                    {
                        // 用户行权结束
                        loadingStatus.postValue(2)
                        notifyListenersChanged(it)
                    },
                    {
                        // 加载完成
                        if (!helperInitialized) {
                            // Later loads still post 1 and 2, but 3 is posted only the first time.
                            loadingStatus.postValue(3)
                            notifyListenersReady()
                            helperInitialized = true
                        }
                    },
                )
            }

            // 灰度配置
            val grayConfigResult = async(Dispatchers.Default) {
                configRepository.getGrayPlacementConfig(cpuRefresh)
            }

            // The board result is examined only when the common fetch succeeded.
            if (!commonConfigResult.await()) {
                return@withContext
            }
            if (!honorBoardConfigResult.await()) {
                return@withContext
            }

            // The gray result is awaited only when the rights-exercise fetch returned true.
            if (hosConfigResult.await()) {
                grayConfigResult.await()
            }
        }
    }
}
