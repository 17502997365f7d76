/*
 * Sets up the app shell at startup. beforeDI builds the core pieces: event bus settings, broadcast
 * receivers, dispatchers read from manifest meta-data, Retrofit, Glide, SsoInitHelper login and
 * reporting. afterDI adds work that needs injected objects, such as foreground and background
 * tracking, notch state and config-event tracking, and it sets up account events in every process.
 * The injected fields are resolved lazily from the application's DI container, so they may only be
 * read once that container holds their bindings. Dispatchers and rules are created by reflection
 * and handed to one shared DispatchManager, and the receivers are unregistered when an
 * AppProcessTerminate event arrives.
 */
package com.hihonor.intelligent.app

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.dispatch.IApplicationConfigDispatcher
import com.hihonor.intelligent.base.dispatch.IDispatchManager
import com.hihonor.intelligent.base.dispatch.IDispatchPresenter
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.intelligent.broadcast.AccountTypeBroadcastReceiver
import com.hihonor.intelligent.broadcast.StatusBroadcastReceiver
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.dispatch.presentation.ApplicationConfigDispatcher
import com.hihonor.intelligent.dispatch.presentation.DispatchManager
import com.hihonor.servicecore.image.glide.AppGlideModuleIml
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.liveeventbus.core.Observable
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.http.TrustAllHostnameVerifier
import com.hihonor.servicecore.utils.http.TrustAllManager

import java.io.InputStream
import java.security.SecureRandom
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import okhttp3.OkHttpClient

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

import unnamed.AccountRepository
import unnamed.AccountStateManager
import unnamed.AppContext
import recall.AppDns
import recall.AppUtil
import unnamed.BackgroundExecutor
import recall.ComponentManager
import recall.ConfigEventListener
import recall.DeviceFeatureManager
import com.hihonor.servicecore.image.glide.GlideModuleListener
import recall.HiBoardMcsStateManager
import recall.HostnameVerifiers
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import recall.LoginService
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import recall.NotchManager
import recall.PrivacyProtocolManager
import recall.ReportSdkInitializer
import recall.RetrofitClient
import recall.RetrofitManager
import recall.SecureSslSocketFactory
import com.hihonor.secure.android.common.ssl.SecureX509TrustManager
import recall.SsoInitHelper
import recall.TraceUtils
import recall.el1
import recall.h34
import recall.p52
import recall.za3

/**
 * 应用壳初始化器，负责初始化应用的各种组件和功能。
 */
class AppShellInitializer : DIModuleProvider, DIAware {

    /**
     * Taken from the Application on first use. The cast fails with ClassCastException unless the
     * Application implements DIAware, and every by instance() field below depends on this
     * container.
     */
    override val di: DI by lazy {
        (AppContext.getApplication() as DIAware).di
    }

    override val diContext: DIContext<*>
        get() = super.diContext

    override val diTrigger: DITrigger?
        get() = super.diTrigger

    /**
     * Resolved from di on first read, not at construction, so creating this class needs no
     * bindings; reading one before the container has its binding fails.
     */
    private val lifecycleOwner: LifecycleOwner by instance()
    private val trackerManager: ITrackerManager by instance()
    private val workSpaceManager: IWorkSpaceManager by instance()

    /**
     * 应用升级广播接收器
     */
    private var appUpdateReceiver: AppUpdateBroadcastReceiver = AppUpdateBroadcastReceiver()

    /**
     * 应用账号类型广播接收器
     */
    private var accountTypeReceiver: AccountTypeBroadcastReceiver = AccountTypeBroadcastReceiver()

    /**
     * Removes itself on the first AppProcessEvent of any value, so only one event is ever handled,
     * and unregisterReceivers runs only when that event is AppProcessTerminate. It is lazy so the
     * lambda can refer to itself when removing.
     */
    private val bcObserver: Observer<String> by lazy {
        Observer { change: String ->
            LogUtils.d("unBindBCObserver change:$change")
            LiveEventBus.get("AppProcessEvent", String::class.java).removeObserver(bcObserver)
            if ("AppProcessTerminate" == change) {
                unregisterReceivers()
            }
        }
    }

    /**
     * 状态广播接收器
     */
    private var statusReceiver: StatusBroadcastReceiver = StatusBroadcastReceiver()

    /**
     * Shared target for every presenter and rule that initDispatchers registers by reflection.
     */
    private val dispatchManager: IDispatchManager = DispatchManager()

    /**
     * Both bindings are singletons built on first request, and creating the Retrofit client is
     * wrapped in a trace section so its cost shows up in traces.
     */
    override val diModule = DI.Module("AppModule") {
        bind<RetrofitClient>() with singleton {
            TraceUtils.beginSection("Retrofit init")
            val retrofit = RetrofitManager.getRetrofit()
            TraceUtils.endSection()
            retrofit
        }
        bind<IApplicationConfigDispatcher>() with singleton { ApplicationConfigDispatcher() }
    }

    /**
     * Reports foreground as status 0 and background as status 1 to the tracker;
     * registerAppStatusCallbacks attaches it to activity callbacks only in the main process.
     */
    private val appStatusListener = object : ApplicationLifecycleCallbacks.AppStatusListener {
        override fun onFront() {
            LogUtils.i("onAppStatusListener onFront")
            trackerManager?.trackEventAppStatus("0")
        }

        override fun onBack() {
            LogUtils.i("onAppStatusListener onBack")
            trackerManager?.trackEventAppStatus("1")
        }
    }

    fun name(): String = "App"

    /**
     * 注册对应的Dispatcher
     * @param mDispatcherName Dispatcher名称列表
     */
    private fun registerDispatchers(mDispatcherName: ArrayList<String>) {
        // Each name is a class name taken from a manifest meta-data key and created with its
        // no-argument constructor. A failure on any entry is caught once, outside the loop, so the
        // entries after it are not registered.
        try {
            LogUtils.d("mDispatcherName is $mDispatcherName")
            if (mDispatcherName.isNotEmpty()) {
                for (dispatchName in mDispatcherName) {
                    LogUtils.d("dispatchName is $dispatchName")
                    val clazz = Class.forName(dispatchName)
                    dispatchManager.registerDispatcher(clazz.newInstance() as IDispatchPresenter)
                }
            }
        } catch (e: Throwable) {
            LogUtils.d("InstantiationException ")
        }
    }

    /**
     * 注册包状态接收器
     */
    private fun registerPackageReceiver() {
        LogUtils.d("init Register Receiver for package")
        // The package data scheme is needed because package broadcasts carry a package: data URI,
        // and a filter without a scheme would not match them.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            addDataScheme("package")
        }
        try {
            AppContext.getGlobalContext().registerReceiver(appUpdateReceiver, filter)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * Keeps the screen-locked flag in AppContext in step with screen-off and user-present
     * broadcasts. Sticky replays, a closed overlay and a privacy protocol not yet agreed are
     * ignored, and in those cases the flag keeps its last value.
     */
    private val screenStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == null || isInitialStickyBroadcast) {
                return
            }
            if (workSpaceManager?.isOverlayClosed() == true) {
                return
            }

            if (!PrivacyProtocolManager.isAgreed()) {
                LogUtils.d("screenStateReceiver privacyProtocol not agreed, ignore")
                return
            }
            LogUtils.d("screenStateReceiver.onReceive with action ${intent.action}")
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> AppContext.setScreenLocked(true)
                // USER_PRESENT arrives after the keyguard is dismissed, so the screen is treated
                // as unlocked only then; screen-on alone leaves it locked.
                Intent.ACTION_USER_PRESENT -> AppContext.setScreenLocked(false)
            }
        }
    }

    /**
     * 注册屏幕状态接收器
     */
    private fun registerScreenStateReceiver() {
        LogUtils.d("registerScreenStateReceiver")
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }

        // The flag is seeded from the keyguard before registering because the receiver only hears
        // about later changes.
        val keyguardManager =
            AppContext.getGlobalContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        AppContext.setScreenLocked(keyguardManager.isKeyguardLocked)
        try {
            AppContext.getGlobalContext().registerReceiver(screenStateReceiver, filter)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * 注册状态栏广播接收器
     */
    private fun registerStatusReceiver() {
        LogUtils.d("registerStatusReceiver")
        val filter = IntentFilter().apply {
            addAction("com.hihonor.intent.action.CLICK_STATUSBAR")
        }
        try {
            // The permission argument limits delivery to senders that hold that permission.
            AppContext.getGlobalContext().registerReceiver(
                statusReceiver,
                filter, "hihonor.permission.CLICK_STATUSBAR_BROADCAST", null
            )
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * 取消广播订阅
     */
    private fun unregisterReceivers() {
        // The account receiver goes through its own unregister helper. The screen receiver has its
        // own try, so it is still unregistered if an earlier call throws, for example when
        // initReceivers skipped registration in an express process.
        AccountTypeBroadcastReceiver.unregister(accountTypeReceiver)
        try {
            AppContext.getGlobalContext().unregisterReceiver(appUpdateReceiver)
            AppContext.getGlobalContext().unregisterReceiver(statusReceiver)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
        try {
            AppContext.getGlobalContext().unregisterReceiver(screenStateReceiver)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * The main-process work uses the injected lifecycleOwner and trackerManager, while account
     * events are set up in every process.
     */
    override fun afterDI(context: Context) {
        if (ProcessUtils.isMainProcess(context)) {
            registerAppStatusCallbacks()
            initNotchState(context)
            registerConfigListener()
        }
        initAccountEvents()
    }

    /**
     * Wraps the whole component setup in one trace section named after this class.
     */
    override fun beforeDI(context: Context) {
        TraceUtils.beginSection("AppShellInitializer_create")
        LogUtils.i("before initAppComponent")
        initAppComponent(context)
        LogUtils.i("end initAppComponent")
        TraceUtils.endSection()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Uses the custom DNS, a secure socket factory with its X509 trust manager, strict host
        // name checking and 15-second connect, write and read timeouts. A new client is built on
        // every call.
        val builder = OkHttpClient.Builder()
            .dns(AppDns())
            .sslSocketFactory(
                SecureSslSocketFactory.getInstance(AppContext.getGlobalContext()),
                SecureX509TrustManager(AppContext.getGlobalContext())
            )
            .hostnameVerifier(HostnameVerifiers.STRICT_HOSTNAME_VERIFIER)
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)

        val okHttpClient = builder.build()
        // Raises the per-host request cap to the dispatcher's overall cap so requests to one host
        // can use every slot; with OkHttp defaults this lifts it from 5 to 64.
        okHttpClient.dispatcher.maxRequestsPerHost = okHttpClient.dispatcher.maxRequests
        return okHttpClient
    }

    /**
     * Order matters here: the event bus is configured before observeProcessEvents subscribes, and
     * RetrofitManager.init runs before its provider is read for SsoInitHelper and LoginService.
     */
    private fun initAppComponent(context: Context) {
        configLiveEventBus()
        initReceivers(context)
        observeProcessEvents()
        initDispatchers(context)

        HosGlobal.init(AppContext.getGlobalContext())
        RetrofitManager.init(AppContext.getGlobalContext())
        configGlide()
        val retrofitProvider = RetrofitManager.getRetrofitProvider()
        SsoInitHelper.init(context, true, true, retrofitProvider, "HONOR_BOARD")
        LoginService.setRetrofitProvider(RetrofitManager.getRetrofitProvider())
        LoginService.refreshToken()

        HiBoardMcsStateManager().init(context)
        // Big-data reporting and the report SDK start only when the privacy protocol has been
        // agreed; otherwise they are skipped for this run.
        if (PrivacyProtocolManager.isAgreed()) {
            SsoInitHelper.startBigDataReport()
            ReportSdkInitializer.init()
        }

        if (!AppUtil.isAOS()) {
            ComponentManager.getInstance().init(context)
        }
        // Reads the REFRESH_RECORD preferences off the main thread; the result is not used here.
        BackgroundExecutor.execute {
            SPUtils.getAll(AppContext.getGlobalContext(), "REFRESH_RECORD")
        }
        LogUtils.i("initAppComponent done!")
    }

    /**
     * 配置Glide的磁盘缓存及网络加载组件
     */
    private fun configGlide() {
        // The cache name includes the process name, so a process named com.a:push gets
        // disk_cache_com.a:push.
        AppGlideModuleIml.setGlideModuleListener(object : GlideModuleListener {
            override fun applyOptions(context: Context, builder: GlideBuilder) {
                val diskCacheName = "disk_cache_" + ProcessUtils.getCurrentProcessName(context)
                Log.i("", "IntelligentApplication configGlide diskCacheName=$diskCacheName")
                builder.setDiskCache(p52(context, diskCacheName, 262144000L))
            }

            override fun registerComponents(context: Context, glide: Glide, registry: h34) {
                // Each registration builds a new OkHttpClient through createOkHttpClient for this
                // image loader.
                registry.r(el1::class.java, InputStream::class.java, za3.a(createOkHttpClient()))
            }
        })
    }

    /**
     * 配置监听器
     */
    private fun registerConfigListener() {
        // Skipped when no lifecycle owner is injected; otherwise every config event goes to the
        // tracker with type 1, its id and its map.
        lifecycleOwner?.let {
            AppConfigManager.registerEventListener(
                it,
                object : ConfigEventListener {
                    override fun onEvent(eventId: String, map: LinkedHashMap<String, String>) {
                        trackerManager?.trackEvent(1, eventId, map)
                    }
                }
            )
        }
    }

    private fun initDispatchers(context: Context) {
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "示例应用",
            "hiboard",
            "com.hihonor.hiboard",
            "initDispatcher",
            "读取应用软件列表",
            ""
        )
        // Reads this package's manifest meta-data. A key whose value equals the IDispatchPresenter
        // interface name is taken as a presenter class name, and a key whose value equals the
        // IDispatchRule name is taken as a rule class name; other entries are ignored. For
        // example, key x.FooPresenter with the presenter interface name as its value yields one
        // presenter. Null meta-data leaves both lists empty.
        val appInfo: ApplicationInfo =
            context.packageManager
                .getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
        val mDispatcherName = ArrayList<String>()
        val mDispatcherRuleName = ArrayList<String>()
        appInfo.metaData?.keySet()?.forEach {
            if (appInfo.metaData.get(it) == IDispatchPresenter::class.java.name) {
                mDispatcherName.add(it)
            } else if (appInfo.metaData.get(it) == IDispatchRule::class.java.name) {
                mDispatcherRuleName.add(it)
            }
        }
        // Presenters are registered before rules, and each call stops at its first failing entry.
        registerDispatchers(mDispatcherName)
        registerDispatchRules(mDispatcherRuleName)
    }

    /**
     * 初始化刘海状态
     */
    private fun initNotchState(context: Context){
        DeviceFeatureManager.init()
        DeviceFeatureManager.initModelType()

        // The display_notch_status secure setting is 1 when the notch is open, and a missing value
        // counts as 0, closed. The observer is registered only on notch devices in the main
        // process.
        if (NotchManager.isNotchDevice() && ProcessUtils.isMainProcess(context)) {
            NotchManager.setNotchOpen(
                Settings.Secure.getInt(
                    context.contentResolver,
                    "display_notch_status",
                    0
                ) == 1
            )
            val uriForNotchOpen = Settings.Secure.getUriFor("display_notch_status")
            registerNotchObserver(
                context.contentResolver,
                uriForNotchOpen,
                false,
                notchObserver
            )
        }
    }

    /**
     * Runs on the main looper and re-reads the setting on each change. It passes the new state to
     * NotchManager, and also to the injected workspace manager when that object implements
     * NotchSwitchListener.
     */
    private val notchObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val state = Settings.Secure.getInt(
                AppContext.getApplication().contentResolver,
                "display_notch_status", 0
            )
            val isOpen = if (state == 1) {
                true
            } else {
                false
            }
            LogUtils.i("notch status changed isOpen : $isOpen")
            NotchManager.setNotchOpen(isOpen)
            val workSpaceManager = workSpaceManager
            if (workSpaceManager is NotchManager.NotchSwitchListener){
                workSpaceManager.onNotchSwitchChanged(isOpen)
            }
        }
    }

    private fun registerAppStatusCallbacks() {
        // Skipped when no lifecycle owner is injected; the callbacks are registered on the
        // Application and are not removed here.
        lifecycleOwner?.let {
            val application = AppContext.getApplication()
            application.registerActivityLifecycleCallbacks(
                ApplicationLifecycleCallbacks(it, appStatusListener)
            )
        }
    }

    private fun configLiveEventBus() {
        LiveEventBus
            .config()
            .autoClear(true)
            .lifecycleObserverAlwaysActive(true)
    }

    /**
     * Observes through the process lifecycle owner, so bcObserver is tied to the app process and
     * not to any one activity.
     */
    private fun observeProcessEvents() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val observable: Observable<String> =
            LiveEventBus.get("AppProcessEvent", String::class.java)
        observable.observe(lifecycleOwner, bcObserver)
    }

    private fun initReceivers(context: Context) {
        // A process whose name contains express skips all receiver registration; a null process
        // name counts as not express.
        val isExpressProcess = isFilteredProcess {
            val currentProcessName = ProcessUtils.getCurrentProcessName(context)
            val isExpress = currentProcessName != null && currentProcessName.contains("express")
            if (isExpress) {
                LogUtils.d("initRegisterReceiver initFilter process is express")
            } else {
                LogUtils.d("initRegisterReceiver process is %s", currentProcessName)
            }
            isExpress
        }
        if (isExpressProcess) return
        LogUtils.d("initRegisterReceiver")
        registerPackageReceiver()
        registerStatusReceiver()
        registerScreenStateReceiver()  //注册屏幕锁屏状态检测
        AccountTypeBroadcastReceiver.register(accountTypeReceiver)
    }

    /**
     * Runs in every process. The forever observer is never removed, and it clears the stored
     * account on ACCOUNT_LOGIN_OUT.
     */
    private fun initAccountEvents() {
        AccountStateManager.init(
            AppContext.getApplication(),
            AccountRepository(RetrofitManager.getRetrofit())
        )

        LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
            .observeForever { event ->
                if (event == "ACCOUNT_LOGIN_OUT") {
                    AccountStateManager.clearAccount()
                }
            }
    }

    /**
     * 注册检测刘海开关的监听
     * @param resolver ContentResolver
     * @param uri Uri
     * @param notifyForDescendants Boolean
     * @param observer ContentObserver
     */
    private fun registerNotchObserver(
        resolver: ContentResolver?,
        uri: Uri?,
        notifyForDescendants: Boolean,
        observer: ContentObserver?
    ) {
        // Does nothing if any argument is null. A refused registration is only logged, and the
        // notch state stays as last read.
        if (resolver != null && uri != null && observer != null) {
            try {
                resolver.registerContentObserver(uri, notifyForDescendants, observer)
            } catch (e: SecurityException) {
                LogUtils.e("registerContentObserver failed. uri:$uri")
            } catch (e: Exception) {
                LogUtils.e("registerContentObserver failed for exception, uri:$uri")
            }
        }
    }

    /**
     * 注册对应的DispatchRule
     * @param mDispatcherRuleName DispatchRule名称列表
     */
    private fun registerDispatchRules(mDispatcherRuleName: ArrayList<String>) {
        try {
            LogUtils.d("mDispatcherRuleName is $mDispatcherRuleName")
            if (mDispatcherRuleName.isNotEmpty()) {
                for (dispatchRuleName in mDispatcherRuleName) {
                    LogUtils.d("dispatchRuleName is $dispatchRuleName")
                    val clazz = Class.forName(dispatchRuleName)
                    // The instance is created only to read the alias and dependencies, and the
                    // manager is given the class. Each dependency is then recorded against the
                    // alias; for example, rule A with dependencies [B, C] records A depends on B
                    // and A depends on C.
                    val dispatchRule = clazz.newInstance() as IDispatchRule
                    @Suppress("UNCHECKED_CAST")
                    dispatchManager.registerRule(dispatchRule.ruleAlias(), clazz as Class<IDispatchRule>)
                    dispatchRule.dependencies()?.forEach {
                        dispatchManager.ruleDependOn(dispatchRule.ruleAlias(), it)
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtils.d("InstantiationException ")
        }
    }

    /**
     * 判断当前进程是否需要跳过广播注册
     */
    private fun isFilteredProcess(filter: () -> Boolean): Boolean {
        // Invokes the given check and returns its result.
        return filter()
    }

}
