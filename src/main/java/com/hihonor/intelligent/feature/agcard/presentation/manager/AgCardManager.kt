/*
 * Keeps one card view per floor-type and card-id key, builds a small or big variant from the
 * service item's size, and keeps each view paused or resumed in step with the service lifecycle
 * owner. The single instance is reached through the companion, and its init registers with the
 * event bus, the lifecycle and the slide dispatcher. The lateinit agCardUseCase provider is never
 * assigned in this class and depends on the injection in init. The suspend methods load local or
 * remote card info through that use case and fall back to skeleton or bare placeholder info when
 * the result is not a success. destroyView clears a card's view, stored info, market listeners and
 * saved red-dot timestamp together.
 */
package com.hihonor.intelligent.feature.agcard.presentation.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.agcard.presentation.view.BaseAgCardView
import com.hihonor.intelligent.feature.agcard.presentation.view.BigAgCardView
import com.hihonor.intelligent.feature.agcard.presentation.view.SmallAgCardView
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import unnamed.AgCardBizInfo
import unnamed.AgCardConfigProvider
import unnamed.AgCardDatabaseHolder
import unnamed.AgCardUseCase
import unnamed.AgCardsUseCaseResult
import unnamed.AppContext
import unnamed.CardInfo4
import unnamed.EventBusHolder2
import javax.inject.Provider as InstanceProvider
import unnamed.ServiceDi
import unnamed.ServiceInfo2 as ServiceInfo
import unnamed.SlideState
import unnamed.safeRemove

class AgCardManager private constructor() {
    /**
     * Starts at the init state and then holds whatever state the slide dispatcher last reported.
     */
    var slideState: SlideState = SlideState.STATE_SLIDE_INIT

    /**
     * Keys are floorType, File.separator, cardId, such as "floorA/123" on Unix. The item is kept
     * beside its view so the view can be rebuilt later.
     */
    private val agCardViews =
        ConcurrentHashMap<String, Pair<ServiceInfo, BaseAgCardView>>()

    /**
     * Passes every lifecycle pause or resume on to all cached views.
     */
    private val defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            agCardViews.forEach { (_, pair) -> pair.second.pauseCard() }
        }

        override fun onResume(owner: LifecycleOwner) {
            agCardViews.forEach { (_, pair) -> pair.second.resumeCard() }
        }
    }

    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(
            state: SlideState,
            percent: Float,
            reserved: String?
        ) {
            this@AgCardManager.slideState = state
        }
    }

    /**
     * Injection runs before the registrations, so the use case provider is set before any callback
     * can fire.
     */
    init {
        AgCardDatabaseHolder.getDatabaseComponent().inject(this)
        EventBusHolder2.manager.register(this)
        ServiceDi.serviceLifecycleOwner.lifecycle.addObserver(defaultLifecycleObserver)
        ServiceDi.serviceSlideStateDispatcher?.registerObserver(slideStateObserver)
    }

    /**
     * A Kotlin object initializes on first access, so the manager is built once, lazily, when
     * instance is first read.
     */
    object Holder {
        val instance = AgCardManager()
    }

    companion object {
        val instance: AgCardManager
            get() = Holder.instance
    }

    lateinit var agCardUseCase: InstanceProvider<AgCardUseCase>

    /**
     * Returns the cached view for the key unless isForceCreate is set. A forced call builds a new
     * view and overwrites the map entry, leaving the old view out of the map.
     */
    fun createAgCardView(
        floorType: String,
        item: ServiceInfo,
        isForceCreate: Boolean = false
    ): BaseAgCardView? {
        Logger.d(
            "AgCardManager",
            "createAgCardView floorType " + floorType + " cardId " + item.cardId() +
                " isForceCreate " + isForceCreate
        )
        var agCardView: BaseAgCardView? = null
        val createAgCardView: BaseAgCardView?
        val floorTypeAndCardId = floorType + File.separator + item.cardId()
        // For example, an existing "floorA/123" entry with isForceCreate false returns the cached
        // view and builds nothing.
        createAgCardView = if (isForceCreate || !agCardViews.containsKey(
                floorTypeAndCardId
            )
        ) {
            // Only sizes "S" and "M" produce a view. Any other size returns null and caches
            // nothing.
            agCardView = when (item.size()) {
                "S" -> {
                    SmallAgCardView(AppContext.globalContext, item)
                }

                "M" -> {
                    BigAgCardView(AppContext.globalContext, item)
                }

                else -> {
                    Logger.i(
                        "AgCardManager",
                        "createAgCardView failed floorTypeAndCardId " +
                            floorTypeAndCardId + ", unSupported size: " + item.size()
                    )
                    null
                }
            }

            // The lifecycle observer only reacts to transitions, so a new view is set to match the
            // current state here. Without this, a view created while paused would not be paused.
            agCardView?.let {
                if (ServiceDi.serviceLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    it.resumeCard()
                } else {
                    it.pauseCard()
                }
                agCardViews[floorTypeAndCardId] = Pair(item, it)
            }
            agCardView
        } else {
            agCardViews[floorTypeAndCardId]?.second
        }
        return createAgCardView
    }

    /**
     * floorType is nullable, and a null floorType yields the key "null/<cardId>".
     */
    fun destroyView(floorType: String?, item: ServiceInfo): BaseAgCardView? {
        val floorTypeAndCardId = floorType + File.separator + item.cardId()
        val agCardView = agCardViews.remove(floorTypeAndCardId)?.second
        Logger.d(
            "AgCardManager",
            "destroyView floorTypeAndCardId $floorTypeAndCardId" +
                " agCardView " + agCardView + " item " + item
        )

        // Stored info for every card is wiped once the last view is gone. Otherwise only this
        // card's info is deleted.
        if (agCardViews.isEmpty()) {
            agCardUseCase.get().deleteAllAgCardBizInfos()
        } else {
            agCardUseCase.get().deleteAgCardBizInfoByCardId(item.cardId())
        }

        // Selects listener keys whose text after the last underscore equals the card id. For
        // example, "download_123" matches card id "123".
        val actions =
            AppMarketExecutor.getInstance().agEventListenerMap.keys.filter {
                it.split("_").last() == item.cardId()
            }

        actions.forEach { AppMarketExecutor.getInstance().agEventListenerMap.safeRemove(it) }

        // Clear the saved red-dot click timestamp of this card.
        val clickTimestampKey =
            if ("M".equals(item.size(), true)) {
                "last_click_big_red_dot_timestamp" + item.cardId()
            } else {
                "last_click_small_red_dot_timestamp" + item.cardId()
            }
        // Multi-process mode lets other processes using the same MMKV id see the removed key.
        val mmkvWithID =
            MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
        mmkvWithID.removeValueForKey(clickTimestampKey)

        return agCardView
    }

    fun hasAgCardView(floorType: String, floorItem: CardInfo4): Boolean {
        val floorTypeAndCardId = floorType + File.separator + floorItem.cardId()
        return agCardViews.containsKey(floorTypeAndCardId)
    }

    /**
     * Returns false when the interval is 0, or when a refresh time exists and less than the
     * interval has passed since it. It returns true when there is no refresh time (0), when the
     * interval has elapsed, or when now is earlier than the stored time. For example, with an
     * interval of 3600000 and a last time of now minus 1000, it returns false.
     */
    private suspend fun isRefreshAgCardAppInfos(cardId: String?): Boolean {
        val currentRealTime = System.currentTimeMillis()
        val lastRefreshTime = agCardUseCase.get().getAgCardCount(cardId)
        val refreshIntervalBool =
            currentRealTime - lastRefreshTime >= AgCardConfigProvider.refreshInterval
        Logger.i(
            "AgCardManager",
            "elapsedRealtime : $currentRealTime\r\n lastRefreshTime : $lastRefreshTime" +
                "\r\n Refresh interval bool: $refreshIntervalBool"
        )
        // An interval of 0 disables the remote request; otherwise request once the interval has passed
        return !(0L == AgCardConfigProvider.refreshInterval ||
            lastRefreshTime > 0L && !refreshIntervalBool && currentRealTime - lastRefreshTime >= 0L)
    }

    /**
     * If the result is not a success, it returns skeleton info with 2 placeholder apps for "S" and
     * 4 for any other size.
     */
    suspend fun localAgCards(size: String, floorItem: CardInfo4?): AgCardBizInfo {
        return when (
            val agCardsUseCaseResult =
                agCardUseCase.get().localAgCards(size, floorItem?.cardId())
        ) {
            is AgCardsUseCaseResult.Success -> {
                agCardsUseCaseResult.data
            }

            else -> {
                Logger.d(
                    "AgCardManager",
                    "localAgCards agCardsUseCaseResult $agCardsUseCaseResult"
                )
                val list: MutableList<AgCardAppInfo> = mutableListOf()
                val loopCount = if ("S" == size) 2 else 4
                repeat(loopCount) {
                    list.add(AgCardAppInfo(true))
                }
                return AgCardBizInfo(
                    showAgCardAppInfos = list,
                    isShowSkeleton = true
                )
            }
        }
    }

    /**
     * If no refresh is due or the remote call fails, it returns info carrying only the card id and
     * size, with no app list.
     */
    suspend fun remoteAgCards(size: String, floorItem: CardInfo4?): AgCardBizInfo {
        val refreshAgCardAppInfos = isRefreshAgCardAppInfos(floorItem?.cardId())
        if (!refreshAgCardAppInfos) {
            Logger.d(
                "AgCardManager",
                "remoteAgCards refreshAgCardAppInfos time Not received"
            )
            val agCardBizInfo = AgCardBizInfo(
                cardId = floorItem?.cardId(),
                formatSize = size
            )
            return agCardBizInfo
        }
        return when (
            val agCardsUseCaseResult =
                agCardUseCase.get().remoteAgCards(size, floorItem)
        ) {
            is AgCardsUseCaseResult.Success -> {
                agCardsUseCaseResult.data
            }

            else -> {
                Logger.d(
                    "AgCardManager",
                    "remoteAgCards agCardsUseCaseResult $agCardsUseCaseResult"
                )
                val agCardBizInfo = AgCardBizInfo(
                    cardId = floorItem?.cardId(),
                    formatSize = size
                )
                return agCardBizInfo
            }
        }
    }

    /**
     * Rebuilds every cached view with a forced create. The floor type is the key text before the
     * first separator. Writing into a ConcurrentHashMap during forEach does not throw.
     */
    fun onDarkModeChanged():
        ConcurrentHashMap<String, Pair<ServiceInfo, BaseAgCardView>> {
        agCardViews.forEach {
            val floorTypeAndCardId = it.key
            val serviceInfo = it.value.first
            val createAgCardView = createAgCardView(
                floorTypeAndCardId.split(File.separator).first(),
                serviceInfo,
                true
            )
            // On an unsupported size the old entry stays in the map, because createAgCardView
            // stores only non-null views.
            if (createAgCardView == null) {
                Logger.i(
                    "AgCardManager",
                    "onDarkModeChanged createAgCardView failed" +
                        " floorTypeAndCardId " + floorTypeAndCardId
                )
            }
        }
        // Returns the live map, so callers see later changes made to it.
        return agCardViews
    }

    /**
     * Deletes all stored card info but leaves the cached views and listeners in place.
     */
    fun clearAgCards() {
        agCardUseCase.get().deleteAllAgCardBizInfos()
    }
}
