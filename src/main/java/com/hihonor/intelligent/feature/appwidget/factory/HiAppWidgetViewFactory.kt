/*
 * Adapts HiAppWidgetManager to the floor-listener contract: bindView keeps a weakly held callback
 * per floor type and asks the manager to create the widget, and the manager reports back through
 * widgetInfoListener with a "404" or "200" status. The same listener registers or unregisters the
 * refresh broadcast receiver depending on the priority it receives. A lifecycle observer on
 * CardDependencies' lifecycle owner pauses widgets on pause and, on resume, refreshes pending
 * widget ids and resumes widgets. Each of these transitions posts refreshTask, which starts or
 * stops manager listening to match whether the owner is RESUMED when it runs.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference
import unnamed.AppContext2
import unnamed.BackgroundExecutor
import unnamed.CardDependencies
import unnamed.CardHandler
import com.hihonor.intelligent.contract.card.permanent.IPermanent as CardInfo3
import unnamed.FloorItem
import unnamed.FloorListener
import unnamed.HiAppWidgetInfo
import unnamed.RangeListener
import unnamed.addObserverSafely
import unnamed.ThreadUtils2

/**
 * Supplies app widget views for cards and keeps them in sync with the host lifecycle.
 */
class HiAppWidgetViewFactory : FloorListener {
    private val appWidgetManager: HiAppWidgetManager

    private val pendingWidgetIds: MutableList<String>

    /**
     * Keyed by floorType and held weakly, so this map does not keep callbacks alive; once a
     * referent is collected, results for that floor type are dropped by the ?.get() call.
     */
    private var widgetCallbacks: MutableMap<String, WeakReference<Function3<CardInfo3, String, View?, Unit>>>

    /**
     * Set on every pause and cleared in refreshPendingWidgets, so the resume refresh runs only
     * after a pause, never on the first resume after creation.
     */
    private var needRefresh = false

    /**
     * Prevents double registration and keeps unregisterReceiver from passing a receiver that is
     * not registered, which Android rejects with an IllegalArgumentException.
     */
    private var isReceiverRegistered = false

    private var widgetInfoListener: Function2<Int, HiAppWidgetInfo, Unit> =
        object : Function2<Int, HiAppWidgetInfo, Unit> {

            override fun invoke(priority: Int, widgetInfo: HiAppWidgetInfo): Unit {

                val wk = widgetCallbacks[widgetInfo.floorType]?.get()

                // A widget that needs rebinding is reported with "404" and no view; otherwise
                // "200" carries the host view.
                if (widgetInfo.isNeedRebind()) {
                    wk?.invoke(widgetInfo.permanent, "404", null)
                } else {
                    wk?.invoke(widgetInfo.permanent, "200", widgetInfo.hostView)
                }

                // no widgets left to serve: stop listening for refresh broadcasts
                if (priority <= 0) {
                    unregisterReceiver()
                } else {
                    registerReceiver()
                }
            }
        }

    private val defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            needRefresh = true
            pendingWidgetIds.clear()
            appWidgetManager.pauseWidgets()
            // refreshTask reads the lifecycle state when it runs, so resuming within the 6000 ms
            // window leaves listening on.
            ThreadUtils2.postDelayedUnique(refreshTask, 6000L)
        }

        override fun onResume(owner: LifecycleOwner) {
            Logger.d(TAG, "onResume")
            if (needRefresh) {
                refreshPendingWidgets()
                refreshView()
            }
            appWidgetManager.resumeWidgets()
            // Posted here without an explicit delay.
            ThreadUtils2.postDelayedUnique(refreshTask)
        }

        override fun toString(): String {
            return "${TAG}:${this@HiAppWidgetViewFactory}-defaultLifecycleObserver:${hashCode()}"
        }
    }

    private fun setWidgetCallback(
        floorType: String,
        callback: Function3<CardInfo3, String, View?, Unit>
    ) {
        // Compares the stored referent with the new callback by equality and wraps the callback in
        // a new WeakReference only when they differ.
        if (widgetCallbacks[floorType]?.get() != callback) {
            widgetCallbacks[floorType] = WeakReference(callback)
        }
    }

    /**
     * refresh widgets
     */
    private fun refreshView() {
        Logger.d(
            TAG,
            "HiAppWidget->HiAppWidgetViewFactory->refreshView "
        )
        pendingWidgetIds.clear()
        appWidgetManager.updateWidget(dataOnly = false)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerReceiver() {
        if (!isReceiverRegistered) {
            isReceiverRegistered = true
            Logger.d(TAG, "HiAppWidgetViewFactory registerReceiver")
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.hihonor.intelligent.action.refresh_widget")
            val appContext: Context = AppContext2.globalContext
            BroadcastUtils.registerReceiverWithHandler(
                appContext, widgetRefreshReceiver, intentFilter,
                "com.hihonor.intelligent.permission.READ_PERMANENT_PERMISSION"
            )
        }
        // Runs on every call, including when the receiver is already registered.
        CardDependencies.instance.cardSizeChangeManager3.onStop(cardSizeListener)
    }

    private val cardSizeListener = object : RangeListener {
        override fun onRangeChanged(previousRowNum: Int, rowNum: Int) {
            Logger.d(
                TAG,
                "onCardSizeChange width$previousRowNum, columns:$rowNum"
            )
            // Passes both row counts to the manager's checkPhotoWidgetTag.
            appWidgetManager.checkPhotoWidgetTag(previousRowNum, rowNum)
        }
    }

    private fun unregisterReceiver() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            Logger.d(TAG, "appWidgetManager unregisterReceiver unRegister Receiver for package")
            val appContext: Context = AppContext2.globalContext
            appContext.unregisterReceiver(widgetRefreshReceiver)
        }
        // Like the onStop call in registerReceiver, this runs even when no receiver was
        // registered.
        CardDependencies.instance.cardSizeChangeManager3.onStart(cardSizeListener)
    }

    /**
     * refresh appwidget
     */
    private fun refreshPendingWidgets() {
        // Cleared first, so the next resume skips this refresh unless another pause sets the flag
        // again.
        needRefresh = false
        if (pendingWidgetIds.isNotEmpty()) {
            Logger.d(TAG, "try to refresh widget:$pendingWidgetIds")
            appWidgetManager.refreshWidgets(pendingWidgetIds)
            pendingWidgetIds.clear()
        }
        // Runs whether or not any ids were pending.
        appWidgetManager.unLockRecoverWidget()
    }

    private val refreshTask: () -> Unit = {
        val lifecycleOwner: LifecycleOwner
        lifecycleOwner = CardDependencies.instance.lifecycleOwner6
        if (lifecycleOwner.lifecycle.currentState !== Lifecycle.State.RESUMED) {
            // Any state other than RESUMED, including STARTED, stops listening.
            appWidgetManager.stopListening()
        } else {
            appWidgetManager.startListening()
        }
    }

    private val widgetRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.getAction()
            // A null intent also yields a null action and returns here, so the later intent !=
            // null check always passes.
            if (action.isNullOrEmpty()) {
                Logger.e(TAG, "Broadcast receiver action is null")
                return
            }
            Logger.d(TAG, "receiver change action = $action")
            if (intent != null) {
                if ("com.hihonor.intelligent.action.refresh_widget" == action) {
                    // The pending list is changed inside the launchOnMain block, and any throwable
                    // there is logged instead of being propagated.
                    BackgroundExecutor.instance.launchOnMain {
                        try {
                            if (!intent.hasExtra("widgetId")) {
                                return@launchOnMain
                            }
                            val widgetId = intent.getStringExtra("widgetId")
                            if (!widgetId.isNullOrEmpty()) {
                                // Ids are collected only while the owner is RESUMED. onPause
                                // clears the list, and refreshPendingWidgets sends the collected
                                // ids to the manager on the next resume after a pause.
                                if (CardDependencies.instance.lifecycleOwner6.lifecycle.currentState == Lifecycle.State.RESUMED) {
                                    Logger.d(TAG, "receiver add widgetId $widgetId")
                                    pendingWidgetIds.add(widgetId)
                                }
                            }
                        } catch (e: Throwable) {
                            Logger.e(TAG, e)
                        }
                    }
                }
            }
        }
    }

    init {
        widgetCallbacks = HashMap()
        pendingWidgetIds = ArrayList()
        // The collections are created before the manager, and the callback is attached before the
        // lifecycle observer is added.
        appWidgetManager = HiAppWidgetManager()
        appWidgetManager.setCallBack(widgetInfoListener)
        val lifecycle: Lifecycle
        lifecycle = CardDependencies.instance.lifecycleOwner6.lifecycle
        lifecycle.addObserverSafely(defaultLifecycleObserver)
        // observeForever is not bound to a lifecycle, so each ComponentName posted on this event
        // reaches reactiveAppWidgetAlarm.
        LiveEventBus.get("EVENT_REACTIVE_SMART_SERVICE", ComponentName::class.java)
            .observeForever {
                appWidgetManager.reactiveAppWidgetAlarm(
                    it
                )
            }
    }

    override fun onItemRecycled(uc: FloorItem) {
        super.onItemRecycled(uc)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // On any configuration change, all widgets are handed to the manager to be invalidated.
        appWidgetManager.invalidateAllWidgets()
    }

    override fun shouldHandle(floorType: String, item: FloorItem): Boolean {
        // Delegates the decision to handle this floor type and item entirely to the manager's
        // cardFilter.
        return appWidgetManager.cardFilter(floorType, item)
    }

    override fun isItemValid(floorType: String, item: FloorItem): Boolean {
        // Returns the manager's isWidgetUnavailable result unchanged.
        return appWidgetManager.isWidgetUnavailable(floorType, item)
    }

    override fun bindView(
        floorType: String,
        item: FloorItem,
        callBack: Function3<FloorItem, String, View?, Unit>
    ) {
        // Items that are not CardInfo3 get no callback and no widget, so bindView does nothing for
        // them.
        if (item is CardInfo3) {
            // Stores the callback before createWidget, so a result the manager reports through
            // widgetInfoListener during that call can find it.
            setWidgetCallback(floorType, callBack)
            appWidgetManager.createWidget(floorType, item)
        }
    }

    override fun releaseData(floorType: String?, uc: FloorItem?, isFullyRelease: Boolean) {
        super.releaseData(floorType, uc, isFullyRelease)
        // The superclass releases its data first, and then the manager releases the same floor
        // type and item.
        appWidgetManager.releaseData(floorType, uc, isFullyRelease)
    }

    override fun destroyView(floorType: String?, uc: FloorItem?) {
        appWidgetManager.destroyView(floorType, uc)
    }

    override fun registerCallback(hd: CardHandler) {
        super.registerCallback(hd)
    }

    companion object {
        private const val TAG = "HiAppWidgetViewFactory"
    }
}
