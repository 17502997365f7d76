/*
 * Keeps the parcel-tracking home-screen widgets in step with a card LiveData.
 * registerExpressLiveData attaches expressObserver, which checks sign and account state and may
 * fetch the mobile number. dealExpressData then builds a WidgetExpressData of at most two items
 * and stores it in the shared widgetExpressData field. It also redraws both widget kinds and
 * writes a global bind flag. Redraws run on IO coroutines, with one mutex per widget kind.
 * Completion callbacks are counted so that a caller's callback fires after both kinds are done.
 * The other public methods either redraw from the stored snapshot or ask the service control to
 * reload data.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.provider.Settings
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.model.WidgetExpressData
import com.hihonor.express.presentation.widget.ExpressBiggerAppWidgetProvider
import com.hihonor.express.presentation.widget.ExpressNormalAppWidgetProvider
import com.hihonor.express.presentation.widget.ExpressWidgetRemoteViewBuilder
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.RomUtils
import com.hihonor.servicecore.utils.SPUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AccountUtil.AccountInfoField

class ExpressWidgetManager(serviceControlManager: DataServiceControl) {
    /**
     * Used up by the first failed login-state callback in updateCardData, so the card cache is
     * cleaned on that first failure only; later failures fall through to a resident-card update.
     */
    private var isFirstSyncFlag = true

    /**
     * Makes fetchNumberAndDeal run its token fetch at most once per manager instance.
     */
    private var needsInitialFetch = true

    /**
     * Every widget redraw reads this shared snapshot. phoneStatus -1 means no card data has been
     * built yet, and refreshWidgets checks for it.
     */
    private var widgetExpressData = WidgetExpressData(-1, ArrayList(), 0, "", SyncStateController.getState())

    /**
     * One lock per widget kind, so redraws of the same kind run one at a time while the two kinds
     * can proceed side by side.
     */
    private val normalWidgetMutex = Mutex()

    private val biggerWidgetMutex = Mutex()

    /**
     * Milliseconds from the monotonic clock at the last accepted updateCardData call; 0 means none
     * has been accepted yet.
     */
    private var lastRefreshTime = 0L

    /**
     * Lazy, so the same Observer instance is passed to observeForever and to removeObserver, which
     * lets the removal match.
     */
    val expressObserver by lazy {
        Observer<CardListChange> { sf ->
            AppLogger.debug(
                "ExpressLiveData change size is: ${sf.expressList.size}; phoneCount is: " +
                    "${sf.phoneCount} expressNotification: ${sf.notification}"
            )
            // Without sign status, the data is drawn with no phone number and no account checks.
            if (!AndroidUtil.querySignStatus()) {
                dealExpressData(sf)
                return@Observer
            }

            // Account status codes other than 1 or 4 still draw the data, using the locally stored
            // mobile number, which may be empty.
            if (!isAccountValid()) {
                val s = AccountUtil.getAccountField(AccountInfoField.MobileNumber)
                AppLogger.warn("account wait init number is null:${TextUtils.isEmpty(s)}")
                dealExpressData(sf, s)
                return@Observer
            }

            val accountStatus = AccountFacade.isLoggedIn()
            // Cards tied to a phone while logged out are dropped by cleaning the cache instead of
            // being drawn.
            if (!accountStatus && sf.phoneCount > 0) {
                serviceControl.cleanCache()
                AppLogger.warn("clear cache because not login")
                return@Observer
            }

            // Logged in but no phone bound: the mobile number is requested first, and drawing
            // happens in its callback.
            if (accountStatus && sf.phoneCount == 0) {
                AccountUtil.requestAccountField(AccountInfoField.MobileNumber, true) {
                    val isNumberNull = TextUtils.isEmpty(it)
                    AppLogger.info("getUserInfo MobileNumber is null:$isNumberNull ; ${sf.phoneCount}")
                    val expressInfo = serviceControl.cardLiveData.value
                    // The callback runs later. If the live data has gained a phone in the
                    // meantime, that newer value is drawn instead of the stale sf.
                    if ((expressInfo?.phoneCount ?: 0) > 0) {
                        AppLogger.debug("expressInfo is not latest")
                        serviceControl.cardLiveData.value?.let { info ->
                            dealExpressData(info)
                        }
                    } else {
                        dealExpressData(sf, it.orEmpty())
                        // After drawing with the number just received, a one-time token fetch may
                        // return a different number, which triggers a second draw.
                        fetchNumberAndDeal(it.orEmpty(), sf)
                    }
                }
            } else {
                dealExpressData(sf)
            }
        }
    }

    /**
     * Does its work only on the first call. The fetched number is used only when it is non-empty
     * and differs from it, which avoids a redundant redraw.
     */
    private fun fetchNumberAndDeal(it: String, sf: CardListChange) {
        if (needsInitialFetch) {
            needsInitialFetch = false
            AccountUtil.fetchAccessToken { number ->
                if (!number.isNullOrEmpty() && number != it) {
                    dealExpressData(sf, number)
                }
            }
        }
    }

    /**
     * Declared after expressObserver. The observer body reads it only when invoked, and by then
     * construction has set it.
     */
    private val serviceControl: DataServiceControl = serviceControlManager

    /**
     * Replaces the shared snapshot and redraws both widget kinds without a completion callback. It
     * then records in Settings.Global whether a phone is bound (phoneStatus > 0). Any exception in
     * these steps is only logged, and the notification broadcast below still runs.
     */
    private fun dealExpressData(sf: CardListChange, phone: String = "") {
        try {
            widgetExpressData = buildWidgetData(sf, phone)
            updateBiggerWidgets()
            updateNormalWidgets()
            // The service center product on older ROMs keeps its bind state unchanged
            if ("product_hiboard" == "product_servicecenter" &&
                (RomUtils.isRom8() || DeviceUtils.isLowMagicVersion())
            ) {
                AppLogger.debug("dealExpressData ServiceCenter does not need to change state")
            } else if (widgetExpressData.phoneStatus > 0) {
                Settings.Global.putInt(AppContextHolder.getGlobalContext().contentResolver, "express_has_bind", 1)
            } else {
                Settings.Global.putInt(AppContextHolder.getGlobalContext().contentResolver, "express_has_bind", 0)
            }
        } catch (e: Exception) {
            AppLogger.warn("ExpressLiveData change error")
        }

        // The broadcast uses the phone carried in sf, not the phone parameter.
        if (sf.notification) {
            ExpressUtils.sendNotificationBroadcast(
                AppContextHolder.getGlobalContext(),
                sf.phone,
                "ExpressNotification"
            )
        }
    }

    /**
     * At most two items are shown. Example: five unfinished items give the first two after sorting
     * by OperateTimeComparator, with an unfinished count of 5. With zero or one unfinished item,
     * recent finished items fill the remaining slots.
     */
    private fun buildWidgetData(expressions: CardListChange, phone: String): WidgetExpressData {
        AppLogger.info("ExpressWidgetManager count is: ${expressions.phoneCount} and size is: ${expressions.expressList.size}")
        if (expressions.expressList.isNotEmpty()) {
            val sortedList = expressions.expressList.sortedWith(OperateTimeComparator)
            // FINISH and CANCEL are treated as terminal; every other state counts as unfinished.
            val unFinish = sortedList.filter { it.state != "FINISH" && it.state != "CANCEL" }
            AppLogger.debug("ExpressWidgetManager unFinish size is: ${unFinish.size}")
            return when {
                unFinish.size > 1 -> WidgetExpressData(expressions.phoneCount, unFinish.take(2), unFinish.size, phone, SyncStateController.getState())
                else -> WidgetExpressData(expressions.phoneCount, splitFinishedExpress(sortedList, unFinish), unFinish.size, phone, SyncStateController.getState())
            }
        }
        return WidgetExpressData(expressions.phoneCount, ArrayList(), 0, phone, SyncStateController.getState())
    }

    private fun splitFinishedExpress(expressDataList: List<CardListBeanItem>, unFinish: List<CardListBeanItem>): List<CardListBeanItem> {
        val finishedList = expressDataList.filter { it.state == "FINISH" || it.state == "CANCEL" }
        val withinTwoDays = ArrayList<CardListBeanItem>()
        val result = ArrayList<CardListBeanItem>()

        if (finishedList.isNotEmpty()) {
            // Only reached when unFinish has 0 or 1 items, so remainCount is 2 or 1. Example: one
            // unfinished item and three finished items give remainCount 1, so only the first
            // finished item in sorted order is checked.
            val remainCount = 2 - unFinish.size
            val takeFirst= finishedList.take(remainCount)
            takeFirst.forEach {
                // A finished item is kept only if isWithinHalfDayOfUtc accepts its operateTime. A
                // rejected item leaves its slot empty rather than being replaced by the next
                // finished item.
                if (ExpressUtils.isWithinHalfDayOfUtc(it.operateTime)) {
                    withinTwoDays.add(it)
                }
            }
        }

        // Unfinished items come first, followed by the recent finished ones.
        if (unFinish.isNotEmpty()) {
            result.addAll(unFinish)
        }
        if (withinTwoDays.isNotEmpty()) {
            result.addAll(withinTwoDays)
        }
        AppLogger.info("splitFinishedExpress size is: ${result.size}")
        return result
    }

    /**
     * Builds a single RemoteViews from the snapshot as it is when this runs, and pushes it to
     * every id. The callback fires after all ids are updated.
     */
    fun updateNormalWidget(appWidgetIds: IntArray, callback: (() -> Unit)? = null) {
        AppLogger.debug(
            "updateNormalWidget phoneStatus is :${widgetExpressData.phoneStatus}, data size is :" +
                widgetExpressData.expressInfoList.size
        )
        val remoteViews = ExpressWidgetRemoteViewBuilder.buildRemoteView(
            1,
            AppContextHolder.getGlobalContext(),
            widgetExpressData
        )
        AppLogger.info("updateNormalWidget start ${appWidgetIds.size}")
        for (appWidgetId in appWidgetIds) {
            val appWidgetManger = AppWidgetManager.getInstance(AppContextHolder.getGlobalContext())
            appWidgetManger.updateAppWidget(appWidgetId, remoteViews)
        }
        callback?.invoke()
        AppLogger.info("updateNormalWidget end")
    }

    /**
     * Same flow as updateNormalWidget, but passes 2 to the builder for the bigger widget kind.
     */
    fun updateBiggerWidget(appWidgetIds: IntArray, callback: (() -> Unit)? = null) {
        AppLogger.debug(
            "updateBiggerWidget phoneStatus is :${widgetExpressData.phoneStatus}, data size" +
                " is :${widgetExpressData.expressInfoList.size}"
        )
        val remoteViews = ExpressWidgetRemoteViewBuilder.buildRemoteView(
            2,
            AppContextHolder.getGlobalContext(),
            widgetExpressData
        )
        AppLogger.info("updateBiggerWidget start ${appWidgetIds.size}")
        for (appWidgetId in appWidgetIds) {
            AppWidgetManager.getInstance(AppContextHolder.getGlobalContext())
                .updateAppWidget(appWidgetId, remoteViews)
        }
        callback?.invoke()
        AppLogger.info("updateBiggerWidget end")
    }

    /**
     * Falls back to the account's stored mobile number when the snapshot has none.
     */
    private fun getPhoneNumberOrDefault(): String {
        if (widgetExpressData.phoneNumber.isEmpty()) {
            return AccountUtil.getAccountField(AccountInfoField.MobileNumber)
        }
        return widgetExpressData.phoneNumber
    }

    fun refreshWidgets(callback: (() -> Unit)? = null) {
        // Skipped while no card data has been built; in that case callback never runs.
        if (widgetExpressData.phoneStatus != -1) {
            val callbackCount = AtomicInteger(0)
            // Each update calls onDone once, possibly from different IO coroutines or
            // synchronously when a kind has no placed widgets. The atomic counter fires callback
            // on the second call.
            val onDone: () -> Unit = { if (callbackCount.incrementAndGet() == 2) callback?.invoke() }
            updateBiggerWidgets(onDone)
            updateNormalWidgets(onDone)
        }
    }

    fun registerExpressLiveData() {
        AppLogger.info("registerExpressLiveData")
        // observeForever is not bound to a lifecycle, so the observer stays active until
        // unregisterExpressLiveData removes it. LiveData requires this call on the main thread.
        serviceControl.cardLiveData.observeForever(expressObserver)
    }

    fun unregisterExpressLiveData() {
        serviceControl.cardLiveData.removeObserver(expressObserver)
    }

    fun clearWidgetData(isExitApp: Boolean, callback: (() -> Unit)?) {
        AppLogger.warn("clearWidgetData isExitApp :$isExitApp")
        // On app exit, the number is cleared and the live data is no longer observed. Otherwise
        // the stored mobile number is kept in the snapshot.
        if (isExitApp) {
            // phoneStatus is 0 rather than -1, so a later refreshWidgets will redraw this cleared
            // state.
            widgetExpressData = WidgetExpressData(0, ArrayList(), 0, "", SyncMode.NORMAL)
            unregisterExpressLiveData()
        } else {
            widgetExpressData = WidgetExpressData(
                0,
                ArrayList(),
                0,
                AccountUtil.getAccountField(AccountInfoField.MobileNumber),
                SyncMode.NORMAL
            )
        }
        // The callback runs once both widget kinds have been updated
        val callbackCount = AtomicInteger(0)
        updateBiggerWidgets {
            if (callbackCount.incrementAndGet() == 2) {
                callback?.invoke()
            }
        }
        updateNormalWidgets {
            if (callbackCount.incrementAndGet() == 2) {
                callback?.invoke()
            }
        }
    }

    fun updateCardData() {
        AppLogger.debug("updateCardData widgetExpressData.phoneStatus is ${widgetExpressData.phoneStatus}")
        var needToEnqueue = true
        // Dividing nanoTime by 1,000,000 gives monotonic milliseconds, which are unaffected by
        // wall-clock changes.
        val currentTime = System.nanoTime() / 1000000
        // Calls within 500 ms of the last accepted one are dropped. Example: after a call accepted
        // at 10,000 ms, a call at 10,300 ms is refused and one at 10,600 ms passes.
        if (lastRefreshTime != 0L && currentTime - lastRefreshTime < 500L) {
            AppLogger.warn("refresh Refuse because time limit")
            return
        }
        // The timestamp is set before the sign check, so a call that stops at that check still
        // starts a new 500 ms window.
        lastRefreshTime = currentTime

        if (!AndroidUtil.querySignStatus()) {
            return
        }
        // The lambda captures needToEnqueue. Once it has seen a success, later failure invocations
        // skip updateResidentCard.
        val logOutCallback: (Boolean) -> Unit = { isSuccess ->
            if (isSuccess) {
                needToEnqueue = false
                serviceControl.updateCardData()
            } else if (isFirstSyncFlag) {
                isFirstSyncFlag = false
                serviceControl.cleanCache()
            } else {
                if (needToEnqueue) {
                    serviceControl.updateResidentCard()
                }
            }
        }
        // The card-data work happens only when AccountFacade invokes this callback with the login
        // result.
        AccountFacade.registerLoginStateCallback(logOutCallback)
        // Stores wall-clock time here, unlike the monotonic lastRefreshTime.
        SPUtils.save(AppContextHolder.getGlobalContext(), "pref_express", "express_update_time", System.currentTimeMillis())
    }

    fun startSync() {
        AppLogger.info("startSync")
        // Runs only when no phone is bound (0) or no data has been built (-1). Fields of the
        // current snapshot are changed in place before the redraw.
        if (widgetExpressData.phoneStatus <= 0) {
            widgetExpressData.phoneNumber = getPhoneNumberOrDefault()
            widgetExpressData.syncState = SyncStateController.getState()
            updateBiggerWidgets()
            updateNormalWidgets()
        }
    }

    fun updateBiggerWidgets(callback: (() -> Unit)? = null) {
        // Hiboard products use the local provider class; other products look the component up in
        // ServiceConfig.componentNames.
        val biggerWidgetName = if (AndroidUtil.isHiboardProduct()) {
            ComponentName(
                AppContextHolder.getGlobalContext(),
                ExpressBiggerAppWidgetProvider::class.java
            )
        } else {
            ServiceConfig.componentNames["bigger"]
        }

        val appWidgetIds = AppWidgetManager.getInstance(AppContextHolder.getGlobalContext()).getAppWidgetIds(biggerWidgetName)
        // With no placed widgets, the callback runs at once on the caller's thread, so counting
        // callers still reach their total.
        if (appWidgetIds.isEmpty()) {
            AppLogger.info("updateBiggerWidget appWidgetIds is empty")
            callback?.invoke()
            return
        }
        // Redraws run on the IO dispatcher in GlobalScope, so they outlive any caller scope. The
        // mutex serialises redraws of this kind.
        GlobalScope.launch(Dispatchers.IO) {
            biggerWidgetMutex.withLock {
                updateBiggerWidget(appWidgetIds, callback)
            }
        }
    }

    /**
     * Mirrors updateBiggerWidgets for the normal widget kind, with its own mutex.
     */
    fun updateNormalWidgets(callback: (() -> Unit)? = null) {
        val normalWidgetName = if (AndroidUtil.isHiboardProduct()) {
            ComponentName(
                AppContextHolder.getGlobalContext(),
                ExpressNormalAppWidgetProvider::class.java
            )
        } else {
            ServiceConfig.componentNames["normal"]
        }
        val appWidgetIds = AppWidgetManager.getInstance(AppContextHolder.getGlobalContext()).getAppWidgetIds(normalWidgetName)
        if (appWidgetIds.isEmpty()) {
            AppLogger.info("updateNormalWidget appWidgetIds is empty")
            callback?.invoke()
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            normalWidgetMutex.withLock {
                updateNormalWidget(appWidgetIds, callback)
            }
        }
    }

    /**
     * Asks the service control for a resident-card update only while the snapshot has no phone
     * number.
     */
    fun requestPhoneNumberIfEmpty() {
        if (widgetExpressData.phoneNumber.isEmpty()) {
            serviceControl.updateResidentCard()
        }
    }

    /**
     * Only status codes 1 and 4 count as valid. The status is read from AccountFacade up to twice.
     */
    private fun isAccountValid(): Boolean {
        return AccountFacade.getStatusCode() == 1 || AccountFacade.getStatusCode() == 4
    }
}
