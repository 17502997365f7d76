/*
 * Keeps one shared registry of hot-list board cards, keyed by floor type and card id, and reuses
 * each stored holder unless an update is asked for. createView picks a small or medium card by the
 * service size, wraps its view in a native holder and starts it paused or resumed to match the
 * lifecycle. rebuildAllCards recreates every stored holder, and removeCard detaches and drops one.
 * Lifecycle callbacks pause or resume all holders, a package event asks the first entry to request
 * data, and a config value sets the refresh interval.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation.manager

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HonorBoardNativeViewHolder
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import unnamed.BoardFloor
import unnamed.HiBoardDi
import unnamed.AppContext
import unnamed.MediumHotListCard
import unnamed.ServiceInfo2
import unnamed.SmallRedDotCard

class HotListCardManager {

    companion object {
        private const val TAG = "HotListCardManager"
        /**
         * Fifteen seconds in milliseconds, used until the config observer supplies a value.
         */
        private const val DEFAULT_REFRESH_INTERVAL = 15L * 1000
        private const val ON_PACKAGE_CHANGE = "on_package_change"
        private const val PACKAGE_EVENT = "hot_list_package_event"

        fun getInstance() = InstanceHolder.getInstance()
    }

    /**
     * The single instance is built on first access, so the init block registers its observers the
     * first time getInstance is called.
     */
    private object InstanceHolder {
        private val instance = HotListCardManager()
        fun getInstance(): HotListCardManager = instance
    }

    private var refreshIntervalMs = DEFAULT_REFRESH_INTERVAL
    val refreshInterval: Long
        get() = refreshIntervalMs

    internal fun getHotListCard(floorType: String, permanent: ServiceInfo2): BoardFloor? {
        // createView and removeCard build this same key, so all three must stay in step.
        val key = floorType + File.separator + permanent.cardId()
        return hotListCardMap[key]
    }

    fun createView(floorType: String, permanent: ServiceInfo2, isUpdate: Boolean = false): View? {
        Logger.d("HotListCardManager", "createView")

        // 检查是否已经存在card对象
        getHotListCard(floorType, permanent)?.let { card ->
            if (!isUpdate) return card.nativeViewHolder
        }

        // Any size other than "S" or "M" gives a null card, but a holder with no inner view is
        // still created and stored.
        val card = when (permanent.size()) {
            "S" -> SmallRedDotCard(permanent)
            "M" -> MediumHotListCard(permanent)
            else -> null
        }

        val nativeView = card?.createView()
        val nativeViewHolder = HonorBoardNativeViewHolder(AppContext.getGlobalContext())
        nativeViewHolder.setInnerNativeView(nativeView)
        nativeViewHolder.setCardVisibleCallback { visible ->
            if (visible) card?.onShow() else card?.onHide()
        }
        val lifecycleOwner = HiBoardDi.getLifecycleOwner()
        // Sets the start state here because the observer only reacts to later onResume or onPause
        // calls; with no owner the card starts paused.
        if (lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            nativeViewHolder.resumeCard()
        } else {
            nativeViewHolder.pauseCard()
        }
        val key = floorType + File.separator + permanent.cardId()
        hotListCardMap[key] = BoardFloor(floorType, permanent, nativeViewHolder, card)

        return nativeViewHolder
    }

    // 刷新视图
    internal fun rebuildAllCards(): ConcurrentHashMap<String, BoardFloor> {
        // createView replaces values while this loop runs, which ConcurrentHashMap tolerates; the
        // same live map is returned, so callers see the new holders.
        hotListCardMap.forEach { (_, boardFloor) ->
            boardFloor.nativeViewHolder?.setInnerNativeView(null)
            boardFloor.extraData?.clearCardView()
            createView(boardFloor.floorType, boardFloor.permanent, true)
        }
        return hotListCardMap
    }

    fun removeCard(floorType: String?, permanent: ServiceInfo2?) {
        // A null argument puts the text "null" into the key, so nothing is removed unless such a
        // key was stored.
        val key = floorType + File.separator + permanent?.cardId()
        val boardFloor = hotListCardMap[key]
        boardFloor?.nativeViewHolder?.setInnerNativeView(null)
        boardFloor?.nativeViewHolder = null
        boardFloor?.extraData?.clearCardView()
        boardFloor?.extraData = null
        hotListCardMap.remove(key)
    }

    // key为 floorType + card id
    private val hotListCardMap =
        ConcurrentHashMap<String, BoardFloor>()

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            hotListCardMap.forEach { (_, boardFloor) ->
                boardFloor.nativeViewHolder?.resumeCard()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            hotListCardMap.forEach { (_, boardFloor) ->
                boardFloor.nativeViewHolder?.pauseCard()
            }
        }
    }

    private val appInstallObserver by lazy {
        Observer<String> {
            Logger.d(TAG, "appInstallObserver")
            if (ON_PACKAGE_CHANGE == it) {
                Logger.d(TAG, "appInstallObserver package change")
                // Only the first value in the map's iteration order gets requestData; an empty map
                // does nothing.
                hotListCardMap.values.toList().getOrNull(0)?.extraData?.requestData()
            }
        }
    }

    init {
        // Registers only if an owner exists at construction; otherwise lifecycle changes and
        // package events are never seen.
        HiBoardDi.getLifecycleOwner()?.let { lifecycleOwner ->
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            LiveEventBus.get(PACKAGE_EVENT, String::class.java)
                .observe(lifecycleOwner, appInstallObserver)
        }
        AppConfigManager.observe<String>(HiBoardDi.getLifecycleOwner(),
            "agg_hot_board_card_refresh_interval") { interval ->
            Logger.d(TAG, "interval = $interval")
            // The value is in seconds, so "30" becomes 30000 ms; when toIntSafely gives null the
            // previous interval stays.
            NumberUtils.toIntSafely(interval)?.let { refreshIntervalMs = it * 1000L }
        }
    }
}
