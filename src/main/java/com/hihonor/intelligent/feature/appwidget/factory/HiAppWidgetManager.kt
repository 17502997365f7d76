/*
 * Hosts Android app widgets for card floors: it allocates, binds and persists widget ids, builds
 * host views, and refreshes or tears them down when packages change or the user unlocks. A request
 * enters through createWidget, which looks for an existing entry with findWidgetInfo, otherwise
 * builds one in createHiAppWidgetInfo; that method reuses an id cached in shared preferences or
 * allocates and binds a new one, then builds the view through createWidgetHostView. Finished
 * entries live in widgetInfoMap, and every read or write of that map takes a lock on the map
 * itself. Changes reach the UI only through notifyWidgetChanged, which posts the registered
 * callback to the main thread. Setup in init runs only in the main process, and the host delivers
 * updates only between startListening and stopListening.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import android.annotation.SuppressLint
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.os.UserManagerCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.intelligent.widget.HonorBoardAppWidgetHostView
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.HonorCardUtils.FilterType
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountUtil
import unnamed.AppContext
import unnamed.BoardWidgetHost
import unnamed.CardBorder
import unnamed.CardMetaData
import unnamed.CardMetaUtils
import com.hihonor.intelligent.contract.card.permanent.IPermanent as CardInfo3
import unnamed.CardInfoUtils
import unnamed.DefaultConfigHolder
import unnamed.DependencyRegistry2
import unnamed.DeviceConfig
import unnamed.FloorItem
import unnamed.HiAppWidgetInfo
import unnamed.LoginStateHolder
import unnamed.MainThreadExecutor
import unnamed.PackageChangeEvent
import unnamed.PerformanceTracer
import unnamed.PhotoWidgetSizeCalculator
import unnamed.ScreenUtils
import unnamed.ThreadUtils2
import com.tencent.mmkv.MMKV
import unnamed.UserUnlockMonitor
import android.os.Bundle
import kotlinx.coroutines.flow.receiveAsFlow
import unnamed.AppContextHolder
import unnamed.ContentProviderCaller
import unnamed.ClassNameProvider as WidgetProviderSpec
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("HardCodeDetector")
class HiAppWidgetManager {
    /**
     * allowedPackages limits which providers updateWidgetData will poke: one fixed service package
     * plus this app's own package. widgetPadding is read lazily from the default card border and
     * feeds the photo widget width math in updatePhotoWidgetTag.
     */
    companion object {
        private val allowedPackages: List<String> = listOf("com.hihonor.servicecenter", AppContext.getGlobalContext().packageName)
        private val widgetPadding: Int by lazy { DefaultConfigHolder.DEFAULT_CONFIG.cardBorder.borderDp }
    }

    // 照片小组件所在容器的宽度与列数
    private var containerWidth = 0
    /**
     * Both stay 0 until checkPhotoWidgetTag gets positive values, and checkPhotoWidgetTagIfNeeded
     * does nothing while either is 0.
     */
    private var columnCount = 0

    //小组件监听回调
    private var widgetCallBack: ((Int, HiAppWidgetInfo) -> Unit)? = null

    //是否开启监听
    private var isListening = false

    /**
     * Buffered, so events sent while the service owner is not resumed wait here until
     * observePackageChange starts reading again.
     */
    private val packageChangeChannel = Channel<PackageChangeEvent>(Channel.BUFFERED)

    /**
     * Lazy, so registerReceiver and unRegisterReceiver act on the same observer instance. Each
     * event rebuilds that package's widgets with dataOnly false and recreate true, so existing ids
     * are deleted before re-creation.
     */
    private val receiver: AppUpdateObserver by lazy {
        object : AppUpdateObserver() {
            override fun appUpdateEvent(event: PackageChangeEvent) {
                updateWidget(event.packageName, false, true)
            }
        }
    }

    /**
     * Lazy, so the lambda can remove itself by reference. It acts once: the first value of any
     * kind detaches it, and only terminate, clear-data or restart values also stop the host and
     * drop the update observer.
     */
    private val processEventObserver: Observer<String> by lazy {
        Observer<String> { value ->
            Logger.d("HiAppWidget -> unBindBCObserver change:$value")
            LiveEventBus.get("AppProcessEvent", String::class.java).removeObserver(processEventObserver)
            when (value) {
                "AppProcessTerminate", "AppProcessClearData", "AppProcessReStart" -> {
                    stopListening()
                    unRegisterReceiver()
                }
            }
        }
    }

    /**
     * Floor type mapped to the card keys whose createWidget load is in progress; a second call for
     * the same key on the same floor returns early while the first is still running.
     */
    private val floorWidgetSets: MutableMap<String, HashSet<String>> = HashMap()

    //绑定的小组件
    private val widgetInfoMap: MutableMap<String, HiAppWidgetInfo> = HashMap()

    //小组件Host
    internal val appWidgetHost = BoardWidgetHost(AppContext.getGlobalContext(), 1028)

    /**
     * Everything here runs only in the main process. With no saved ids, the whole host is deleted
     * so stale platform ids are freed; because that is skipped while the user is locked, the
     * unlock callback tries again. With saved ids, only the SCENE-keyed ones are purged.
     */
    init {
        if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
            Logger.d("HiAppWidget->HiAppWidgetManager is MainProcess")
            val widgetIdMap = SPUtils.getAll(AppContext.getGlobalContext(), "hiboard_widget_id_sp")
            if (widgetIdMap.isNullOrEmpty()) {
                deleteHostIfUnlocked()
            } else {
                clearHistoryWrongWidgetId(AppContext.getGlobalContext(), widgetIdMap)
            }
            UserUnlockMonitor.addCallback {
                deleteHostIfUnlocked()
            }
            registerReceiver()
            observeAppProcessEvent()

            // When the host reports a removed id, the matching entry loses its cached id and view
            // but stays in widgetInfoMap; the callback is told only when an entry matched.
            appWidgetHost.onWidgetRemovedListener = { appWidgetId ->
                removeAppWidgetId(appWidgetId)?.let {
                    notifyWidgetChanged(it)
                }
            }
        }
    }

    /**
     * 注册应用更新监听，并监听包变化
     */
    private fun registerReceiver() {
        Logger.d("HiAppWidget -> HiAppWidgetManager registerReceiver")
        AppUpdateDispatcher.registerObserver(receiver)
        observePackageChange()
    }

    /**
     * repeatOnLifecycle cancels the loop when the owner drops below RESUMED and starts a new loop
     * on each resume, so events are handled only while resumed. Packages with no bound entry are
     * ignored; the rest are rebuilt with dataOnly false, which makes createWidget run with
     * forceUpdate true.
     */
    private fun observePackageChange() {
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch {
            DependencyRegistry2.serviceLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                for (event in packageChangeChannel) {
                    if (hasWidgetOfPackage(event.packageName)) {
                        updateWidget(event.packageName, dataOnly = false)
                    }
                }
            }
        }
    }

    /**
     * Host deletion is skipped entirely while the user is locked; the caller must try again after
     * unlock.
     */
    private fun deleteHostIfUnlocked() {
        if (UserManagerCompat.isUserUnlocked(AppContext.getGlobalContext())) {
            appWidgetHost.deleteHost()
        }
    }

    /**
     * Idempotent through isListening. A failed start leaves the flag false, so the next call tries
     * the host again.
     */
    fun startListening() {
        if (isListening) {
            return
        }
        isListening = try {
            appWidgetHost.startListening()
            Logger.i("HiAppWidget -> AppWidgetHost startListening!")
            true
        } catch (e: Exception) {
            Logger.e("HiAppWidget -> startListening failed $e")
            false
        }
    }

    /**
     * The flag is cleared even if the host throws, so a later startListening always calls the host
     * again.
     */
    fun stopListening() {
        if (!isListening) {
            return
        }
        try {
            appWidgetHost.stopListening()
            Logger.i("HiAppWidget -> AppWidgetHost stopListening!")
        } catch (e: Exception) {
            Logger.e("HiAppWidget -> stopListening failed $e")
        }
        isListening = false
    }

    /**
     * Bound to the process lifecycle owner, so the observer is tied to the app process rather than
     * to a single screen.
     */
    private fun observeAppProcessEvent() {
        ProcessLifecycleOwner.get().let { listenOwner ->
            LiveEventBus.get("AppProcessEvent", String::class.java).observe(listenOwner, processEventObserver)
        }
    }

    /**
     * Only entries created while the user was locked are revisited, each on its own IO coroutine.
     * The flag is negated twice on the way: reCreate is !isReuseWidgetId and tryRecreateWidget
     * passes !reCreate, so createWidget gets forceUpdate equal to isReuseWidgetId.
     */
    fun unLockRecoverWidget() {
        Logger.i("HiAppWidget -> unLockRecover")
        synchronized(widgetInfoMap) {
            for (widgetInfo in widgetInfoMap.values) {
                if (widgetInfo.isWaitingUnlock) {
                    CoroutineScope(Dispatchers.IO).launch {
                        tryRecreateWidget(
                            widgetInfo.floorType,
                            widgetInfo.permanent,
                            !widgetInfo.isReuseWidgetId
                        )
                    }
                }
            }
        }
    }

    /**
     * Availability is checked off the main thread; only FilterType.Valid leads to createWidget,
     * and every other result is only logged.
     */
    private suspend fun tryRecreateWidget(floorType: String, card: CardInfo3, reCreate: Boolean) {
        val result = withContext(Dispatchers.IO) {
            HonorCardUtils.isWidgetAvailable(
                AppContext.getApplication(),
                card.packageName(),
                card.className(),
                card.minVersion()
            )
        }
        if (result == FilterType.Valid) {
            createWidget(floorType, card, !reCreate)
        } else {
            Logger.i("HiAppWidget -> tryRecreateWidget isWidgetAvailable false")
        }
    }

    /**
     * 解绑应用更新监听
     */
    private fun unRegisterReceiver() {
        Logger.d("HiAppWidget -> HiAppWidgetManager unRegisterReceiver")
        AppUpdateDispatcher.removeObserver(receiver)
    }

    /**
     * 设置小组件变化回调
     */
    fun setCallBack(callBack: (Int, HiAppWidgetInfo) -> Unit) {
        // The new callback replaces the old one only when it is a different reference.
        if (callBack != this.widgetCallBack) {
            this.widgetCallBack = callBack
        }
    }

    /**
     * Posting keeps the callback on the main thread whatever thread called in; with no callback
     * set, the posted task does nothing.
     */
    private fun notifyWidgetChanged(widgetInfo: HiAppWidgetInfo) {
        MainThreadExecutor.post {
            widgetCallBack?.invoke(widgetInfo.appWidgetId, widgetInfo)
        }
    }

    /**
     * Sets the resume flag on every holder; entries without a holder are skipped.
     */
    fun resumeWidgets() {
        synchronized(widgetInfoMap) {
            for (widgetInfo in widgetInfoMap.values) {
                widgetInfo.hostView?.onResume = true
            }
        }
    }

    fun pauseWidgets() {
        synchronized(widgetInfoMap) {
            for (widgetInfo in widgetInfoMap.values) {
                widgetInfo.hostView?.onResume = false
            }
        }
    }

    /**
     * Clearing isExistData first makes updateWidget take its re-create branch for every entry,
     * rather than just refreshing options.
     */
    fun invalidateAllWidgets() {
        synchronized(widgetInfoMap) {
            for (widgetInfo in widgetInfoMap.values) {
                widgetInfo.isExistData = false
            }
        }
        updateWidget(dataOnly = false)
    }

    /**
     * A temporary id is allocated, bound to the component and deleted again on one worker thread.
     * The bind result is ignored, and any error is logged and swallowed.
     */
    fun reactiveAppWidgetAlarm(component: ComponentName) {
        ThreadUtils2.launchWithOneThread {
            try {
                val appWidgetManager = AppWidgetManager.getInstance(AppContext.getGlobalContext())
                val allocateAppWidgetId = appWidgetHost.allocateAppWidgetId()
                appWidgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, component)
                appWidgetHost.deleteAppWidgetId(allocateAppWidgetId)
            } catch (e: Throwable) {
                Logger.e("HiAppWidget", e)
            }
        }
    }

    /**
     * Runs on the main scope. An entry that already has data is only re-validated, optionally
     * refreshed and reported. Otherwise the card is rebuilt, reusing the entry object when one
     * exists, stored under its unique key, and reported. Requests for a card whose load is already
     * in progress are dropped.
     */
    @SuppressLint("NewApi")
    fun createWidget(floorType: String, permanent: CardInfo3, forceUpdate: Boolean = false) {
        val logName = permanent.cardKey
        Logger.d("HiAppWidget", " -> createWidget permanent:%s, forceUpdate:$forceUpdate", permanent)
        MainScope().launch {
            // includeAll is true, so an entry that has a holder but no data is found too and
            // reused further down.
            val widgetInfo = findWidgetInfo(floorType, permanent, true)
            if (widgetInfo != null) {
                Logger.i("HiAppWidget -> createWidget $logName, all ready exist")
                val packageName = getPackageOrClassName(permanent, true)
                val className = getPackageOrClassName(permanent, false)
                // 小组件包名信息及版本判断
                if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
                    Logger.e("HiAppWidget -> createWidget $logName -> packageName or className is null")
                    deleteAppWidget(widgetInfo)
                    notifyWidgetChanged(widgetInfo)
                    return@launch
                }
                // Only VersionCodeLow counts as a failure here; other results such as AppNotExist
                // let the entry through.
                val isVersionOk = withContext(Dispatchers.IO) {
                    HonorCardUtils.isWidgetAvailable(
                        AppContext.getApplication(),
                        packageName,
                        permanent.className(),
                        permanent.minVersion()
                    ) != FilterType.VersionCodeLow
                }
                if (!isVersionOk) {
                    Logger.e("HiAppWidget -> createWidget $logName -> widget card version code is bigger")
                    destroyAppWidgetView(widgetInfo)
                    notifyWidgetChanged(widgetInfo)
                    return@launch
                }

                // Entries with data stop here. Entries without data fall through and are rebuilt,
                // still using the same object.
                if (widgetInfo.isExistData) {
                    if (forceUpdate) {
                        val appWidgetManager =
                            AppWidgetManager.getInstance(AppContext.getGlobalContext())
                        updateWidgetData(appWidgetManager, widgetInfo)
                    }
                    notifyWidgetChanged(widgetInfo)
                    return@launch
                }
            }

            val widgetSet = floorWidgetSets.getOrPut(floorType) { HashSet() }
            if (widgetSet.contains(logName)) {
                Logger.d("HiAppWidget -> createWidget $logName load task exist, add callback")
                return@launch
            }
            Logger.d(
                "HiAppWidget",
                " -> createWidget permanent load task not exist, start new task for:%s",
                permanent
            )
            widgetSet.add(logName)
            val holder = widgetInfo?.hostView
            if (holder != null) {
                val packageName = getPackageOrClassName(permanent, true)
                // For the hard-coded package, when the holder still has a valid id and any entry
                // of that package exists, the old id is deleted before the rebuild, so it will not
                // be reused.
                if (packageName == "com.hihonor.android.totemweather" && holder.getAppWidgetId() != -1) {
                    val needDelete = withContext(Dispatchers.IO) {
                        hasWidgetOfPackage(packageName)
                    }
                    if (needDelete) {
                        deleteAppWidget(widgetInfo)
                    }
                }
            }
            // createHiAppWidgetInfo always returns an entry, even on failure; an appWidgetId of -1
            // or isExistData false tell the callback what happened.
            val iv = createHiAppWidgetInfo(floorType, permanent, widgetInfo)
            widgetSet.remove(logName)
            synchronized(widgetInfoMap) {
                widgetInfoMap[iv.getUniqueKey()] = iv
            }
            // A reused id was not bound again, so its current options are pushed back to make the
            // provider refresh. The flag is then cleared so that later calls do not repeat this.
            if (iv.isReuseWidgetId) {
                val appWidgetManager =
                    AppWidgetManager.getInstance(AppContext.getGlobalContext())
                updateWidgetData(appWidgetManager, iv)
                iv.isReuseWidgetId = false
            }
            notifyWidgetChanged(iv)
        }
    }

    /**
     * 生成对象
     */
    private suspend fun createHiAppWidgetInfo(floorType: String, card: CardInfo3, widgetInfo: HiAppWidgetInfo?): HiAppWidgetInfo {
        PerformanceTracer.begin("HiAppWidget -> createHiAppWidgetInfo_" + floorType + "_" + card)
        val context = AppContext.getGlobalContext()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val packageName = getPackageOrClassName(card, true)
        val className = getPackageOrClassName(card, false)
        val iv = widgetInfo ?: HiAppWidgetInfo(floorType, card)
        if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
            Logger.i("HiAppWidget -> bindData widgetProvider packageName or className is null")
            PerformanceTracer.end()
            return iv
        }
        val providerName = ComponentName(packageName, className)
        iv.providerName = providerName
        // -1 is the "no id" marker used throughout, in the preference cache, deleteAppWidget and
        // destroyAppWidgetView.
        var widgetId = -1
        val isExist = withContext(Dispatchers.IO) {
            HonorCardUtils.isWidgetAvailable(
                AppContext.getApplication(),
                providerName.packageName,
                providerName.className,
                card.minVersion()
            ) == FilterType.Valid
        }
        if (!isExist) {
            Logger.e("HiAppWidget->" + providerName.packageName + " is not exist")
            iv.appWidgetId = widgetId
            PerformanceTracer.end()
            return iv
        }

        // isWaitingUnlock is what unLockRecoverWidget later looks for to retry this entry.
        val userUnlocked = UserManagerCompat.isUserUnlocked(context)
        iv.isWaitingUnlock = !userUnlocked
        var hostView: AppWidgetHostView? = null
        try {
            if (!userUnlocked) {
                // 用户未解锁，等待解锁后恢复
                Logger.i("HiAppWidget -> createHiAppWidget user is not unlocked, wait for next time")
            } else {
                //if user is unlocked, create widget
                val startTime = System.currentTimeMillis()
                // Returns -1 when the preferences hold no key for this floor and card.
                widgetId = getWidgetId(iv)
                val isOldWidgetId = if (widgetId != -1) {
                    Logger.i("HiAppWidget -> createHiAppWidget old widgetId:$widgetId")
                    true
                } else {
                    // The new id is cached straight away; once a view exists, it is saved again
                    // with the view's own id.
                    widgetId = withContext(ThreadUtils2.scope) {
                        appWidgetHost.allocateAppWidgetId()
                    }
                    saveWidgetIdCache(iv, widgetId)
                    false
                }
                Logger.i("HiAppWidget -> createHiAppWidget user is unlocked")
                // A cached id is first used without binding. If no view can be made from it, for
                // example because the platform returns no info or a different provider, the old id
                // is deleted, a new one is allocated and bound, and the reuse flag stays false.
                if (isOldWidgetId) {
                    Logger.i("HiAppWidget -> createHiAppWidget createWidgetHostView")
                    hostView = createWidgetHostView(appWidgetManager, widgetId, providerName, iv)
                    if (hostView != null) {
                        iv.isReuseWidgetId = true
                    } else {
                        // Example: cached id 57 fails, so its cache entry is removed, 57 is
                        // deleted and a new id such as 58 is allocated and bound. If that bind is
                        // refused, hostView stays null and finally releases the view while keeping
                        // appWidgetId 58.
                        Logger.i("HiAppWidget -> createHiAppWidget old widgetId:$widgetId failed, check user lock")
                        removeWidgetIdCache(iv)
                        val oldWidgetId = widgetId
                        widgetId = withContext(ThreadUtils2.scope) {
                            appWidgetHost.deleteAppWidgetId(oldWidgetId)
                            appWidgetHost.allocateAppWidgetId()
                        }
                        hostView = createNewWidgetHostView(appWidgetManager, widgetId, providerName, iv)
                        iv.isReuseWidgetId = false
                    }
                } else {
                    Logger.i("HiAppWidget -> createHiAppWidget createNewWidgetHostView")
                    hostView = createNewWidgetHostView(appWidgetManager, widgetId, providerName, iv)
                    iv.isReuseWidgetId = false
                }
                if (hostView != null) {
                    Logger.i("HiAppWidget -> createHiAppWidget update widgetId:$widgetId")
                    // The stored id is taken from the view itself, and the cache is overwritten
                    // with it.
                    widgetId = hostView.appWidgetId
                    saveWidgetIdCache(iv, widgetId)
                    val costTime = System.currentTimeMillis() - startTime
                    Logger.i("HiAppWidget->create widgetView appWidgetId $widgetId, $providerName, cost time $costTime")
                }
            }
        } catch (e: Throwable) {
            // Errors are logged and swallowed; the finally block below still records the id and
            // sets isExistData false.
            Logger.e("HiAppWidget, Error " + e.message)
        } finally {
            iv.appWidgetId = widgetId
            // An id was allocated or reused but no view came of it, so the entry's view is
            // released while the id and its cache stay in place.
            if (widgetId != -1 && hostView == null) {
                Logger.i("HiAppWidget -> createHiAppWidget failed, remove card for now")
                destroyAppWidgetView(iv)
            }
            iv.isExistData = hostView != null
        }
        PerformanceTracer.end()
        return iv
    }

    /**
     * 异步创建和绑定小组件
     */
    private suspend fun createNewWidgetHostView(
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        providerName: ComponentName,
        iv: HiAppWidgetInfo
    ): AppWidgetHostView? {
        val isBound = withContext(ThreadUtils2.scope) {
            appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, providerName)
        }
        if (!isBound) {
            iv.hostView = null
            iv.providerInfo = null
            return null
        }
        return createWidgetHostView(appWidgetManager, widgetId, providerName, iv)
    }

    /**
     * Any failure returns null with the entry's holder and provider info cleared. That includes
     * missing platform info, a provider other than the one requested, a null view, or a view that
     * is not the board host view type, since the non-null declarations and the cast fail at
     * runtime. Provider config is fetched once per provider into the host's cache. The holder is
     * created only once per entry and then receives each new inner view.
     */
    private suspend fun createWidgetHostView(
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        providerName: ComponentName,
        iv: HiAppWidgetInfo
    ): AppWidgetHostView? {
        try {
            val providerInfo: AppWidgetProviderInfo = withContext(Dispatchers.IO) {
                appWidgetManager.getAppWidgetInfo(widgetId)
            }
            if (providerInfo.provider != providerName) {
                throw IllegalArgumentException(
                    "HiAppWidget->createWidgetHostView widgetInfo error:  widgetId=$widgetId, component=$providerName, widgetInfo=$providerInfo"
                )
            }
            if (appWidgetHost.providerCache[providerInfo.provider] == null) {
                val config = withContext(Dispatchers.IO) {
                    getWidgetConfig(providerInfo.provider)
                }
                appWidgetHost.providerCache[providerInfo.provider] = config
            }
            val hostView = appWidgetHost.createView(AppContext.getGlobalContext(), widgetId, providerInfo)
            if (hostView != null) {
                hostView.visibility = View.VISIBLE
                hostView.setAppWidget(widgetId, providerInfo)
                Logger.d(
                    "HiAppWidget->createWidgetHostView cardName=" + iv.permanent.cardName() +
                        ", component=" + providerName + ", widgetInfo=" + providerInfo + ", setPadding begin"
                )
                // Padding comes from the card's meta data fill type and is 0 when the provider has
                // no meta data.
                val padding = withContext(Dispatchers.IO) {
                    CardMetaUtils.getCardMetaData(providerName)?.let { CardMetaUtils.getBorderPaddingForMode(CardMetaUtils.getContentFillType(it)) } ?: 0
                }
                hostView.setPadding(padding, padding, padding, padding)
                Logger.d(
                    "HiAppWidget->createWidgetHostView cardName=" + iv.permanent.cardName() +
                        ", component=" + providerName + ", widgetInfo=" + providerInfo + ", setPadding " + padding + " end"
                )
            }
            if (iv.hostView == null) {
                val holder = HonorBoardWidgetViewHolder(AppContext.getGlobalContext())
                iv.hostView = holder
                // The holder starts resumed only when the service owner is RESUMED at creation
                // time; later changes come from resumeWidgets and pauseWidgets.
                holder.setPermanent(
                    iv.permanent,
                    DependencyRegistry2.serviceLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
                )
            }
            iv.hostView?.innerHostView = hostView as HonorBoardAppWidgetHostView
            iv.providerInfo = providerInfo
            // A photo widget created after the container size is known gets its size tag here,
            // without waiting for the next checkPhotoWidgetTag.
            checkPhotoWidgetTagIfNeeded(iv)
            return hostView
        } catch (e: Throwable) {
            Logger.e("HiAppWidget", e)
            iv.hostView = null
            iv.providerInfo = null
            return null
        }
    }

    /**
     * When there is meta data, the background mode and a border built from its fill type and the
     * matching padding are combined. Without meta data, the shared default config is returned.
     */
    private fun getWidgetConfig(componentName: ComponentName): CardMetaData {
        val bundle = CardMetaUtils.getCardMetaData(componentName)
        if (bundle != null) {
            val background = CardMetaUtils.parseBackgroundMode(bundle)
            val cornerType = CardMetaUtils.getContentFillType(bundle)
            val cornerRadius = CardMetaUtils.getBorderPaddingForMode(cornerType)
            return CardMetaData(background, CardBorder(cornerType, cornerRadius))
        }
        return DefaultConfigHolder.DEFAULT_CONFIG
    }

    /**
     * Returns the first match in map iteration order. A match needs the same floor and card and a
     * holder view, and its provider package and class must equal the names resolved for the card.
     * Entries without data match only when includeAll is true.
     */
    private fun findWidgetInfo(floorType: String, card: CardInfo3, includeAll: Boolean = false): HiAppWidgetInfo? {
        synchronized(widgetInfoMap) {
            for (widgetInfo in widgetInfoMap.values) {
                val providerName = widgetInfo.providerName
                val packageName = getPackageOrClassName(card, true)
                val className = getPackageOrClassName(card, false)
                if (widgetInfo.floorType == floorType &&
                    CardInfoUtils.isSameCard(widgetInfo.permanent, card) &&
                    (includeAll || widgetInfo.isExistData) &&
                    providerName?.packageName == packageName &&
                    widgetInfo.hostView != null &&
                    providerName?.className == className
                ) {
                    Logger.d("HiAppWidget -> checkWidgetExist floorType:$floorType permanent:$card, widgetInfo:$widgetInfo")
                    return widgetInfo
                }
            }
        }
        Logger.d("HiAppWidget -> checkWidgetExist floorType:%s permanent:%s, widgetInfo:null", floorType, card)
        return null
    }

    /**
     * Entries with id -1 are left alone. The platform id is deleted later on a worker thread,
     * while the cache removal and release happen at once. The entry stays in widgetInfoMap, so
     * callers that want it gone remove it themselves.
     */
    private fun deleteAppWidget(widgetInfo: HiAppWidgetInfo, force: Boolean = false) {
        Logger.d("HiAppWidget, deleteAppWidget before: $widgetInfo")
        if (widgetInfo.appWidgetId != -1) {
            try {
                ThreadUtils2.launchWithOneThread {
                    appWidgetHost.deleteAppWidgetId(widgetInfo.appWidgetId)
                }
                removeWidgetIdCache(widgetInfo)
                widgetInfo.release(force)
                Logger.d("HiAppWidget, deleteAppWidget after: $widgetInfo")
            } catch (e: Throwable) {
                Logger.e("HiAppWidget", e)
            }
        }
    }

    /**
     * When replacing is true, only the view is released, keeping the id and its cache for reuse;
     * otherwise the id is deleted too. filter builds a separate map, so the loop does not iterate
     * over widgetInfoMap while deleting.
     */
    private fun deleteWidget(packageName: String, replacing: Boolean) {
        Logger.d("HiAppWidget -> deleteWidget packageName:$packageName, replacing:$replacing")
        synchronized(widgetInfoMap) {
            val collection = widgetInfoMap.filter { (_, widgetInfo) ->
                widgetInfo.providerName?.packageName == packageName
            }
            for (iv in collection.values) {
                if (!replacing) {
                    deleteAppWidget(iv)
                } else {
                    destroyAppWidgetView(iv)
                }
                notifyWidgetChanged(iv)
            }
        }
    }

    /**
     * Releases the entry's view but keeps the platform id and its cached value, unlike
     * deleteAppWidget.
     */
    private fun destroyAppWidgetView(widgetInfo: HiAppWidgetInfo, force: Boolean = false) {
        Logger.d("HiAppWidget, destroyAppWidgetView before: $widgetInfo")
        if (widgetInfo.appWidgetId != -1) {
            try {
                widgetInfo.release(force)
                Logger.d("HiAppWidget, destroyAppWidgetView after: $widgetInfo")
            } catch (e: Throwable) {
                Logger.e("HiAppWidget", e)
            }
        }
    }

    /**
     * Returns true only for FilterType.Valid; the string form exists just for logging. Items that
     * are not CardInfo3 always return false. The express-support flag passed to the check is the
     * inverse of isApiBelow33.
     */
    fun cardFilter(floorType: String, item: FloorItem): Boolean {
        var availableStr = "false"
        if (item is CardInfo3) {
            val filterType = HonorCardUtils.isWidgetAvailable(
                context = AppContext.getApplication(),
                packageName = item.packageName(),
                providerName = item.className(),
                versionCode = item.minVersion(),
                isSupportHiBoardExpress = !DeviceConfig.isApiBelow33()
            )
            availableStr = when (filterType) {
                FilterType.NullOrEmptyPackageName -> "PACKAGE_NAME_EMPTY"
                FilterType.Valid -> true.toString()
                FilterType.AppNotExist -> "APP_NOT_EXIST"
                FilterType.AppNotEnable -> "APP_NOT_ENABLE"
                FilterType.VersionCodeLow -> "VERSION_CODE_LOW"
                FilterType.ProviderNotExist -> "PROVIDER_NOT_EXIST"
                else -> "Unknown error"
            }
            if (availableStr != true.toString()) {
                Logger.w("UiUtils", "cardFilter floorType:$floorType, item:$item, result:$availableStr")
            } else {
                Logger.i(
                    "UiUtils",
                    "cardFilter floorType:$floorType, cardId:${item.cardId()}, cardName:${item.cardName()}" + ",result:true"
                )
            }
            return filterType == FilterType.Valid
        } else {
            Logger.w("UiUtils", "cardFilter floorType:$floorType, item:${item.cardId()}, result:false")
            return false
        }

    }

    /**
     * The item is cast to CardInfo3 without a check. The result is false only when an entry with
     * data exists and isNeedRebind() is true; every other case, including no entry, gives true.
     */
    fun isWidgetUnavailable(floorType: String, item: FloorItem): Boolean {
        val widgetInfo = findWidgetInfo(floorType, item as CardInfo3)
        return !(widgetInfo != null && widgetInfo.isNeedRebind())
    }

    /**
     * A null floorType selects every entry. The item narrows the match only when floorType is not
     * null, and a null item selects the whole floor. Matching entries leave the map and lose their
     * views, but keep their ids and cache.
     */
    fun destroyView(floorType: String?, item: FloorItem?) {
        Logger.d("HiAppWidget -> destroyView floorType:%s， item：%s", floorType, item)
        synchronized(widgetInfoMap){
            // 小组件检查
            val collection = widgetInfoMap.filter { (_, widgetInfo) ->
                val floorTypeEquals = if (floorType != null) {
                    widgetInfo.floorType == floorType
                } else {
                    true
                }

                val itemEquals = if (floorType != null && item != null) {
                    CardInfoUtils.isSameCard(widgetInfo.permanent, item as? CardInfo3)
                } else {
                    true
                }
                floorTypeEquals && itemEquals
            }
            for (iv in collection) {
                widgetInfoMap.remove(iv.key)
                destroyAppWidgetView(iv.value)
                notifyWidgetChanged(iv.value)
            }
        }
    }

    /**
     * A null floorType releases every entry. Unlike destroyView, ids are deleted too. Releasing a
     * whole floor also wipes that floor's preference file; for example, ("X", null, false) deletes
     * all X entries and clears "hiboard_widget_id_sp_X".
     */
    fun releaseData(floorType: String?, item: FloorItem?, force: Boolean) {
        Logger.d("HiAppWidget", "releaseData floorType:%s， item：%s", floorType, item)
        synchronized(widgetInfoMap) {
            val collection = widgetInfoMap.filter { (_, widgetInfo) ->
                floorType == null || (widgetInfo.floorType == floorType &&
                    (item == null || CardInfoUtils.isSameCard(widgetInfo.permanent, item as? CardInfo3)))
            }
            for (iv in collection) {
                widgetInfoMap.remove(iv.key)
                deleteAppWidget(iv.value, force)
            }
            if (item == null && floorType != null) {
                clearWidgetIdCache(floorType)
            }
        }
    }

    /**
     * Only the first entry with this id is handled. It stays in the map with its cache removed and
     * its view released, and is returned so the caller can report it.
     */
    private fun removeAppWidgetId(widgetId: Int): HiAppWidgetInfo? {
        Logger.d("HiAppWidget -> removeAppWidgetId widgetId:$widgetId")
        synchronized(widgetInfoMap) {
            val widgetInfo = widgetInfoMap.values.firstOrNull { it.appWidgetId == widgetId }
            if (widgetInfo != null) {
                removeWidgetIdCache(widgetInfo)
                widgetInfo.release()
            }
            return widgetInfo
        }
    }

    /**
     * 清除历史遗留的SCENE类widgetId缓存
     */
    private fun clearHistoryWrongWidgetId(context: Context, map: Map<String, *>) {
        val wrongMap: MutableMap<String, Int> = HashMap()
        for (key in map.keys) {
            if (key.contains("SCENE")) {
                val value: Int = map[key] as Int
                wrongMap[key] = value
                SPUtils.delete(context, "hiboard_widget_id_sp", key)
            }
        }
        if (wrongMap.size > 0) {
            Logger.i("HiAppWidget -> clearHistoryWrongWidgetId $wrongMap")
            ThreadUtils2.launchWithOneThread {
                for (widgetId in wrongMap.values) {
                    appWidgetHost.deleteAppWidgetId(widgetId)
                }
            }
        }
    }

    private fun clearWidgetIdCache(floorType: String) {
        val spName = getWidgetIdSpName(floorType)
        ThreadUtils2.launchWithOneThread {
            SPUtils.deleteAll(AppContext.getGlobalContext(), spName)
        }
    }

    /**
     * PERMANENT uses the base file and every other floor gets its own; floor "FOO" maps to
     * "hiboard_widget_id_sp_FOO".
     */
    private fun getWidgetIdSpName(floorType: String): String {
        return if (floorType != "PERMANENT") "hiboard_widget_id_sp_$floorType" else "hiboard_widget_id_sp"
    }

    /**
     * When isApiBelow33 is true, the card's names are returned unchanged. Otherwise, express
     * widgets from the fixed service package are mapped to this app's package and to one of two
     * provider classes, chosen by whether the card class contains
     * "ExpressNormalAppWidgetProvider". All other cards keep their own names.
     */
    private fun getPackageOrClassName(card: CardInfo3, isPackage: Boolean): String? {
        return if (DeviceConfig.isApiBelow33()){
            Logger.d("HiAppWidget -> ROM version is between 33 and 38")
            if (isPackage){
                card.packageName()
            } else {
                card.className()
            }
        }else{
            val isWidgetExceptionService = card.packageName() == "com.hihonor.servicecenter" && card.className()
                .contains("com.hihonor.servicecardcenter.feature.express.presentation.widget.")
            if (isPackage) {
                if (isWidgetExceptionService) {
                    AppContext.getGlobalContext().packageName
                } else {
                    card.packageName()
                }
            } else {
                if (isWidgetExceptionService) {
                    if (card.className().contains("ExpressNormalAppWidgetProvider")) {
                        "com.hihonor.express.presentation.widget.ExpressNormalAppWidgetProvider"
                    } else {
                        "com.hihonor.express.presentation.widget.ExpressBiggerAppWidgetProvider"
                    }
                } else {
                    card.className()
                }
            }
        }
    }

    private fun getWidgetId(widgetInfo: HiAppWidgetInfo): Int {
        return getWidgetIdCache(widgetInfo.floorType, widgetInfo.permanent)
    }

    /**
     * Keys use the card's raw names, not the mapped ones. Floor "FOO" with package "p" and class
     * "c" reads key "FOO/p/c" from "hiboard_widget_id_sp_FOO", while PERMANENT reads "p/c" from
     * the base file. The remove and save methods build the same key and must stay in step.
     */
    @SuppressLint("LogDetector")
    private fun getWidgetIdCache(floorType: String, card: CardInfo3): Int {
        val spName = getWidgetIdSpName(floorType)
        val key = if (floorType != "PERMANENT") {
            floorType + "/" + card.packageName() + "/" + card.className()
        } else {
            card.packageName() + "/" + card.className()
        }
        val widgetId = SPUtils.getInt(AppContext.getGlobalContext(), spName, key, -1)
        Logger.i("HiAppWidget, getWidgetIdCache from $spName key: $key, widgetId:$widgetId")
        return widgetId
    }

    private fun removeWidgetIdCache(widgetInfo: HiAppWidgetInfo) {
        removeWidgetIdCache(widgetInfo.floorType, widgetInfo.permanent)
    }

    @SuppressLint("LogDetector")
    private fun removeWidgetIdCache(floorType: String, card: CardInfo3) {
        val spName = getWidgetIdSpName(floorType)
        val key = if (floorType != "PERMANENT") {
            floorType + "/" + card.packageName() + "/" + card.className()
        } else {
            card.packageName() + "/" + card.className()
        }
        Logger.i("HiAppWidget, removeWidgetIdCache from $spName key: $key")
        SPUtils.delete(AppContext.getGlobalContext(), spName, key)
    }

    private fun saveWidgetIdCache(widgetInfo: HiAppWidgetInfo, widgetId: Int) {
        saveWidgetIdCache(widgetInfo.floorType, widgetInfo.permanent, widgetId)
    }

    @SuppressLint("LogDetector")
    private fun saveWidgetIdCache(floorType: String, card: CardInfo3, widgetId: Int) {
        val spName = getWidgetIdSpName(floorType)
        val key = if (floorType != "PERMANENT") {
            floorType + "/" + card.packageName() + "/" + card.className()
        } else {
            card.packageName() + "/" + card.className()
        }
        Logger.i("HiAppWidget, saveWidgetIdCache to $spName key: $key, widgetId:$widgetId")
        SPUtils.save(AppContext.getGlobalContext(), spName, key, widgetId)
    }

    /**
     * A null package matches entries whose provider name is null.
     */
    private fun hasWidgetOfPackage(packageName: String?): Boolean {
        synchronized(widgetInfoMap) {
            return widgetInfoMap.values.filter {
                packageName == it.providerName?.packageName
            }.isNotEmpty()
        }
    }

    /**
     * Re-applying the widget's current options on an IO coroutine makes the platform deliver an
     * options change to the provider, which serves as a refresh. The provider package is used,
     * falling back to the card's package, and anything outside allowedPackages is skipped.
     */
    private fun updateWidgetData(appWidgetManager: AppWidgetManager, widgetInfo: HiAppWidgetInfo) {
        val packageName = widgetInfo.providerName?.packageName ?: widgetInfo.permanent.packageName()
        if (allowedPackages.contains(packageName)) {
            CoroutineScope(Dispatchers.IO).launch {
                val widgetId = widgetInfo.appWidgetId
                appWidgetManager.updateAppWidgetOptions(widgetId, appWidgetManager.getAppWidgetOptions(widgetId))
            }
        }
    }

    /**
     * A null or empty package selects every entry. Entries with data get an options refresh.
     * Others are re-created through createWidget with forceUpdate = !dataOnly, and their ids are
     * deleted first when recreate is true. The re-creation is launched on the main scope, so it
     * runs after this lock is released.
     */
    fun updateWidget(packageName: String? = null, dataOnly: Boolean = true, recreate: Boolean = false) {
        val appWidgetManager = AppWidgetManager.getInstance(AppContext.getGlobalContext())
        synchronized(widgetInfoMap) {
            Logger.d(
                "HiAppWidget",
                " ->HiAppWidgetViewFactory->updateWidget packageName:$packageName, dataOnly:$dataOnly, widgetList:%s",
                widgetInfoMap
            )
            for (iv in widgetInfoMap.values) {
                if (packageName.isNullOrEmpty() || packageName == iv.providerName?.packageName) {
                    if (iv.isExistData) {
                        Logger.d("HiAppWidget->HiAppWidgetViewFactory->refresh data")
                        updateWidgetData(appWidgetManager, iv)
                        continue
                    }
                    SensInfoLogUtils.printSensLog(
                        218110219, "HiBoard", "Example App",
                        "hiboard", "com.hihonor.hiboard", "updateWidget",
                        "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868", ""
                    )
                    Logger.d("HiAppWidget->HiAppWidgetViewFactory->create widget again")
                    MainScope().launch {
                        if (recreate) {
                            deleteAppWidget(iv)
                        }
                        createWidget(iv.floorType, iv.permanent, !dataOnly)
                    }
                }
            }
        }
    }

    /**
     * The ids arrive as strings and are compared with each entry's id as text, so "12" matches
     * appWidgetId 12.
     */
    fun refreshWidgets(widgetIds: List<String>) {
        synchronized(widgetInfoMap) {
            val appWidgetManager = AppWidgetManager.getInstance(AppContext.getGlobalContext())
            val list = widgetInfoMap.values.filter { widgetIds.contains(it.appWidgetId.toString()) }
            for (iv in list) {
                updateWidgetData(appWidgetManager, iv)
            }
        }
    }

    /**
     * Width and columns are stored only when both are positive, so that widgets created later can
     * be tagged. Entries of the hard-coded photo package are checked only when they already have
     * an inner view.
     */
    fun checkPhotoWidgetTag(width: Int, columns: Int) {
        if (width > 0 && columns > 0) {
            containerWidth = width
            columnCount = columns
            synchronized(widgetInfoMap) {
                for (iv in widgetInfoMap.values) {
                    if (iv.permanent.packageName() == "com.hihonor.photos" &&
                        iv.hostView?.innerHostView != null
                    ) {
                        checkHostViewPhotoTag(containerWidth, columnCount, iv)
                    }
                }
            }
            return
        }
        Logger.e("HiAppWidget -> checkPhotoWidgetTag error")
    }

    /**
     * A view with no children yet is checked again through the holder's async callback, once its
     * content has loaded.
     */
    private fun checkHostViewPhotoTag(width: Int, columns: Int, widgetInfo: HiAppWidgetInfo) {
        val holder = widgetInfo.hostView
        if (holder == null) {
            Logger.e("HiAppWidget -> checkPhotoWidgetTag error: hostView is null")
            return
        }
        val hostView = holder.innerHostView ?: return
        if (hostView.appWidgetId == -1) {
            Logger.e("HiAppWidget -> checkPhotoWidgetTag error: hostView appWidgetId is invalid")
            return
        }
        if (hostView.childCount > 0) {
            updatePhotoWidgetTag(hostView, width, columns, widgetInfo)
        } else {
            Logger.e("HiAppWidget -> checkPhotoWidgetTag error: hostView childCount is empty")
            // 子View异步加载完成后再检查
            holder.setAsyncCallBack {
                updatePhotoWidgetTag(hostView, width, columns, widgetInfo)
            }
        }
    }

    /**
     * Runs each time a view is created; it applies the stored size only after checkPhotoWidgetTag
     * has set it and only to the photo package.
     */
    private fun checkPhotoWidgetTagIfNeeded(widgetInfo: HiAppWidgetInfo) {
        if (containerWidth > 0 && columnCount > 0 &&
            widgetInfo.permanent.packageName() == "com.hihonor.photos" &&
            widgetInfo.hostView?.innerHostView != null
        ) {
            checkHostViewPhotoTag(containerWidth, columnCount, widgetInfo)
            return
        }
        Logger.e("HiAppWidget -> checkPhotoWidgetTag ignore")
    }

    /**
     * The photo child is found by its class simple name. XS and S take one column and larger sizes
     * take the full width. With width 1000, 4 columns and a padding of 8, that gives (1000-64)/4 =
     * 234 or 936. If newW and newH in the existing tag already match, the tag is kept. Otherwise
     * the old newW and newH become oldW and oldH, each 0 when absent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updatePhotoWidgetTag(hostView: AppWidgetHostView, width: Int, columns: Int, widgetInfo: HiAppWidgetInfo) {
        val photoView = hostView.children.firstOrNull { it.javaClass.simpleName == "WidgetWonderfulPhotoView" }
        photoView?.let { view ->
            val size = widgetInfo.permanent.size()
            val newWidth = when (size) {
                "XS", "S" -> (width - columns * 2 * widgetPadding) / columns
                else -> width - columns * 2 * widgetPadding
            }
            val isLargeScreen = ScreenUtils.isLargeScreen(AppContext.getGlobalContext())
            val newHeight = PhotoWidgetSizeCalculator.calculateHeight(size, newWidth, widgetPadding, isLargeScreen)
            Logger.d("HiAppWidget -> checkPhotoWidgetTag Photo Widget height = $newHeight")
            val oldTag = view.tag as? HashMap<String, Any?>
            if (oldTag != null) {
                val oldWidth = oldTag["newW"] as Int?
                val oldHeight = oldTag["newH"] as Int?
                if (oldHeight != null && oldHeight == newHeight && oldWidth != null && oldWidth == newWidth) {
                    Logger.d("HiAppWidget -> checkPhotoWidgetTag Photo Widget old tag:$oldTag, size not changed")
                    return@let
                }
            }
            val newTag = hashMapOf(
                "FROM_LAUNCHER_CONFIG_TAG" to 1001,
                "oldW" to ((oldTag?.get("newW") as Int?) ?: 0),
                "oldH" to ((oldTag?.get("newH") as Int?) ?: 0),
                "newW" to newWidth,
                "newH" to newHeight,
                "appWidgetId" to hostView.appWidgetId
            )
            Logger.i("HiAppWidget -> checkPhotoWidgetTag Photo Widget:$widgetInfo ,old tag:$oldTag, new tag:$newTag")
            view.tag = newTag
        } ?: Logger.e(
            "HiAppWidget -> checkPhotoWidgetTag error: WidgetWonderfulPhotoView not found, children:" +
                hostView.children.map { it.javaClass.simpleName }.toString()
        )
    }

    /**
     * Gives true when the cached and current user ids are both non-blank and differ. Otherwise,
     * when logged out, it is true only if the stored number is 0 or more, so a missing value (-1)
     * gives false; when logged in, it is true unless the number is 0, so -1 gives true.
     */
    private fun getIsLoginAndPhoneCount(): Boolean {
        val loginState = LoginStateHolder.isLogin()
        val phoneNumber = MMKV.mmkvWithID("express_phone").decodeInt("express_phone_number", -1)
        val cacheUserId = MMKV.mmkvWithID("express_phone").decodeString("express_user_id", "")
        val currentUserId = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
        Logger.d(
            "UiUtils",
            "getIsLoginAndPhoneCount cacheUserId:${cacheUserId?.isBlank()}, currentUserId=${currentUserId.isBlank()}"
        )
        if (!cacheUserId.isNullOrBlank() && !currentUserId.isBlank() && cacheUserId != currentUserId) {
            Logger.i("UiUtils", "currentUserId != cacheUserId")
            return true
        }
        Logger.i("UiUtils", "getIsLoginAndPhoneCount getPhoneNumber:$phoneNumber,loginState:$loginState")
        return if (!loginState) phoneNumber >= 0 else phoneNumber != 0
    }

    /**
     * The installed version falls back to 0 when the package lookup fails, and the minimum falls
     * back to 0 when it cannot be parsed. For example, installed 100 against minimum "120" gives
     * false, and a null minimum gives true.
     */
    @SuppressLint("NewApi")
    private fun shouldReuseWidgetId(context: Context, packageName: String, minVersion: String?): Boolean {
        val packageManager = context.packageManager
        val versionCode = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS).longVersionCode
        } catch (e: Throwable) {
            Logger.e("HiAppWidget", e)
            0L
        }
        if (versionCode < (NumberUtils.toLongSafely(minVersion) ?: 0L)) {
            Logger.i("shouldReuseWidgetId return false")
            return false
        }
        return true
    }

    /**
     * Created lazily under a lock, as an unbuffered channel.
     */
    private val appChannel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Channel<PackageChangeEvent>() }

    /**
     * Package name to the card keys of its widgets.
     */
    private val cardKeyMap = ConcurrentHashMap<String, HashSet<String>>()

    /**
     * Keyed by an Int, and kept apart from widgetInfoMap and its lock.
     */
    private val widgetInfos = ConcurrentHashMap<Int, HiAppWidgetInfo>()

    var onWidgetChanged: ((Int, HiAppWidgetInfo) -> Unit)? = null


    private fun isPackageExist(packageName: String): Boolean = cardKeyMap.containsKey(packageName)

    /**
     * True when any entry in widgetInfos belongs to this app's own package.
     */
    private fun hasExpressListWidget(): Boolean {
        val ownPackage = AppContextHolder.getContext().packageName
        return widgetInfos.values.any { it.packageName == ownPackage }
    }

    /**
     * Replacement removals are ignored. Otherwise the package's card keys and entries are dropped;
     * removeAll on the values view removes the matching map entries.
     */
    private fun onPackageRemoved(packageName: String, isReplacing: Boolean) {
        if (isReplacing) return
        cardKeyMap.remove(packageName)
        widgetInfos.values.removeAll { it.packageName == packageName }
    }

    /**
     * Does nothing when notify is false. Otherwise each entry of the package, filtered into a list
     * first, gets its callback run right away.
     */
    fun onPackageUpdated(packageName: String, isReplaced: Boolean, notify: Boolean) {
        if (!notify) return
        widgetInfos.values.filter { it.packageName == packageName }.forEach { notifyCallBack(it).invoke() }
    }

    /**
     * Builds the callback without running it. When it runs, the card key is dropped from its
     * package set and the current widgetInfos size, not an id, is passed as the first argument.
     */
    private fun notifyCallBack(newAppWidgetInfo: HiAppWidgetInfo): () -> Unit = {
        Logger.d("HiAppWidget", " -> notifyCallBack  newAppWidgetInfo:%s", newAppWidgetInfo)
        cardKeyMap[newAppWidgetInfo.packageName]?.remove(newAppWidgetInfo.permanent.cardKey)
        onWidgetChanged?.invoke(widgetInfos.size, newAppWidgetInfo)
    }

    /**
     * Unlike the private overload, a missing provider info throws IllegalStateException to the
     * caller. The padding is read from the component's card border.
     */
    suspend fun createWidgetHostView(
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        componentName: ComponentName
    ): Pair<AppWidgetProviderInfo, Int> {
        val widgetInfo = withContext(Dispatchers.IO) {
            appWidgetManager.getAppWidgetInfo(widgetId)
                ?: throw IllegalStateException(
                    "HiAppWidget->createWidgetHostView widgetInfo is null:  widgetId=$widgetId, component=$componentName"
                )
        }
        val widgetPadding = withContext(Dispatchers.IO) {
            CardMetaUtils.getBorderPadding(componentName)
        }
        return widgetInfo to widgetPadding
    }

    /**
     * Runs on one worker thread. For this app's own package, the express-list content provider is
     * asked to refresh, but only when such a widget is tracked. Other packages get a "refresh"
     * flag added to their current options, which are written back to trigger the provider.
     */
    fun notifyAppWidgetUpdate(packageName: String, info: HiAppWidgetInfo, appWidgetManager: AppWidgetManager) {
        ThreadUtils2.launchWithOneThread {
            if (packageName == AppContextHolder.getContext().packageName) {
                // Widgets of this app are shown in the express list, which refreshes through its provider.
                if (hasExpressListWidget()) {
                    ContentProviderCaller.call(
                        AppContextHolder.getContext(),
                        "content://com.hihonor.hiboard.provider.express_list",
                        "refresh_widget_card",
                        null,
                        Bundle()
                    )
                }
            } else {
                Logger.i("HiAppWidget->HiAppWidgetViewFactory->notifyAppWidgetUpdate item, $info")
                val appWidgetOptions = appWidgetManager.getAppWidgetOptions(info.appWidgetId)
                appWidgetOptions.putBoolean("refresh", true)
                appWidgetManager.updateAppWidgetOptions(info.appWidgetId, appWidgetOptions)
            }
        }
    }

    /**
     * Only reports the availability result; unlike the private overload, it never creates a
     * widget.
     */
    suspend fun tryRecreateWidget(spec: WidgetProviderSpec): HonorCardUtils.FilterType {
        val isWidgetAvailable = withContext(Dispatchers.IO) {
            val context = AppContextHolder.getContext()
            HonorCardUtils.isWidgetAvailable(
                context,
                spec.packageName(),
                spec.className(),
                spec.minVersion(),
                isSupportHiBoardExpress = !DeviceConfig.isApiBelow33()
            )
        }
        return isWidgetAvailable
    }
}
