/*
 * Keeps an in-memory list of recommendation card entries, each keyed by floor type and permanent
 * card info, and builds their views through a CardService created when the manager is constructed.
 * createCard reuses an entry whose holder still has an inner view; otherwise it drops any matching
 * entry, asks the service for a new card view, and wraps that view in an inflated container stored
 * in the list. A lifecycle observer, registered through a main-thread post, calls refreshCard on
 * every resume. refreshCard either clears all cards when the assistant app is absent or asks the
 * service to refresh when resumes are more than 200 ms apart. Listener callbacks are posted to the
 * main thread, and service calls that may block run in IO coroutines.
 */
package com.hihonor.intelligent.feature.recommend.presentation

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.hiboard.feature_recommend_card.R
import com.hihonor.intelligent.widget.HonorBoardNativeViewHolder
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfoLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.AppLifecycleOwner
import unnamed.CardProviderCallback
import unnamed.CardService
import unnamed.CardServiceFactory
import unnamed.DefaultCardCallback
import unnamed.DeviceLevel
import unnamed.MainThreadExecutor
import unnamed.PermanentCardInfo
import unnamed.RecommendCardData
import unnamed.RecommendLog
import unnamed.ResultCallback
import unnamed.SmallCard
import unnamed.Tracker
import unnamed.UuidProvider

/**
 * 应用推荐卡片管理类，负责创建/刷新/移除推荐卡片
 */
@RequiresApi(Build.VERSION_CODES.N)
class RecommendAppCardManager {
    /**
     * Volatile because refreshCard writes it inside an IO coroutine, and the IO launch in
     * createCard reads it.
     */
    @Volatile
    private var equipmentType = DeviceUtils.whatEquipment(AppContext.context())

    private var cards = ArrayList<RecommendCardData>()
    /**
     * Read and updated only inside refreshCard's synchronized block.
     */
    private var lastRefreshTime = System.currentTimeMillis()
    private var cardService: CardService? = null
    /**
     * Receives the list size at the time the posted callback runs, plus the entry that was
     * created, reused or removed.
     */
    private var cardChangeListener: ((Int, RecommendCardData) -> Unit)? = null

    init {
        // 创建CardService对象
        cardService = CardServiceFactory.create(AppContext.context())
        // Posted so the observer is registered on the main thread; from then on, each onResume
        // reaches refreshCard.
        MainThreadExecutor.instance.post {
            addLifecycleObserver()
        }
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "荣耀负一屏",
            "hiboard",
            "com.hihonor.hiboard",
            "switchRedrawCard",
            "读取应用软件列表", ""
        )
    }

    /**
     * Linear scan that returns the first entry equal on both keys, or null when nothing matches.
     */
    private fun findCard(floorType: String, permanent: PermanentCardInfo): RecommendCardData? {
        for (card in cards) {
            if (card.floorType() == floorType && card.permanent() == permanent) {
                return card
            }
        }
        return null
    }

    private fun trackMainPageEvent() {
        val params = LinkedHashMap<String, String>()
        params["tp_id"] = "H00"
        params["tp_name"] = "main_page"
        Tracker.instance.trackEvent(0, "880502105", params)
    }

    /**
     * Returns either the existing holder or the freshly inflated inner view. In both cases the
     * change listener is notified through a main-thread post.
     */
    fun createCard(floorType: String, permanent: PermanentCardInfo): View? {
        val existCard = findCard(floorType, permanent)
        val cardView = existCard?.holder()?.getInnerNativeView()
        // An entry counts as reusable only while its holder keeps an inner view. reCreateCards and
        // removeCards set that view to null, which forces the rebuild path below.
        if (existCard != null && cardView != null) {
            RecommendLog.instance.debug("find the card(cardId:" + permanent.cardId() + ") in lists, return the view.")
            MainThreadExecutor.instance.post {
                cardChangeListener?.invoke(cards.size, existCard)
            }
            return existCard.holder()
        }
        // 先移除原有数据
        removeCards(floorType, permanent)

        // The result is null when no service exists, and every later use of it tolerates null.
        val aicard = cardService?.createCardView(
            AppContext.context(), permanent.size(),
            100, permanent.cardId(),
            DeviceUtils.whatEquipment(AppContext.context())
        )
        // Both callbacks are set on the shared service again on every creation, not once per
        // manager.
        cardService?.setSceneTrackCallback(SceneTrackCallback)
        cardService?.setCardCallback(DefaultCardCallback())
        val recommendAppCardData = RecommendCardData(
            floorType, permanent,
            holder = HonorBoardNativeViewHolder(AppContext.context())
        )
            // The provider callback is bound to this card's own view and its data entry.
            aicard?.setCallback(CardProviderCallback(
                aicard.getView(),
                recommendAppCardData, cardService
            ))
        recommendAppCardData.setProvider(aicard)
        // The container holds the provider view as a child and the provider itself as its tag.
        var innerView: RecommendAppCardView = View.inflate(
            AppContext.context(), R.layout.nativecardloadingview, null
        ) as RecommendAppCardView
        innerView.addView(aicard?.getView())
        innerView.setTag(aicard)
        recommendAppCardData.holder()?.setInnerNativeView(innerView)
        // Added only after the holder has its view, so a later findCard on the same keys takes the
        // reuse branch.
        cards.add(recommendAppCardData)
        RecommendLog.instance.verbose("createCard innerRecommendAppCardData size:" + cards.size)
        // Low end here means the device is neither high-end nor mid-end.
        if (!DeviceLevel.isHighEnd && !DeviceLevel.isMidEnd) {
            // 低端机卡片使用纯色背景
            innerView.setBackgroundColor(
                AppContext.context().getResources()
                    .getColor(R.color.low_end_ntcard_view_color, null)
            )
            RecommendLog.instance.verbose("Low-end machine:card background color is changed")
        }
        // Every creation triggers a refresh with the flag true, while resume refreshes pass false.
        CoroutineScope(Dispatchers.IO).launch {
            cardService?.refreshCards(equipmentType, true)
        }
        MainThreadExecutor.instance.post {
            cardChangeListener?.invoke(cards.size, recommendAppCardData)
        }
        return innerView
    }

    /**
     * Works on a snapshot because createCard removes and re-adds entries in cards, and iterating
     * the live list would fail. Clearing the inner view first makes createCard rebuild the entry
     * instead of reusing it, so each rebuilt entry ends up at the end of the list.
     */
    fun reCreateCards() {
        Logger.d(TAG, "RecommendAppCardManager reCreateCard")
        MainThreadExecutor.instance.post {
            val cacheList = cards.toList()
            for (card in cacheList) {
                card.holder()?.setInnerNativeView(null)
                createCard(card.floorType(), card.permanent())
            }
        }
    }

    fun refreshCard() {
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "荣耀负一屏",
            "hiboard",
            "com.hihonor.hiboard",
            "addLifeCycleObserver",
            "读取应用软件列表", ""
        )

        // With no cards, nothing runs, not even the assistant-app check.
        if (cards.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            // 助手应用不存在时清除所有卡片
            val isExistOfAssistantSpace =
                HonorCardUtils.isExistOfApp(AppContext.context(), HONOR_ASSISTANT_APP_PACKAGE_NAME)
            if (!isExistOfAssistantSpace) {
                clearAllCards()
                return@launch
            }
            //手机从后台回退时刷新卡片数据
            val interval = synchronized(this@RecommendAppCardManager) {
                val currTime = System.currentTimeMillis()
                val gap = currTime - lastRefreshTime
                lastRefreshTime = currTime
                gap
            }
            // lastRefreshTime is updated on every call, so only a gap of more than 200 ms since
            // the previous call refreshes. Resumes at 0, 150 and 300 ms never refresh, because
            // each gap is 150 ms. The first call within 200 ms of construction is skipped too.
            if (interval > TIME_INTERVAL) {
                // The equipment type is re-read before refreshing, and later createCard refreshes
                // reuse this cached value.
                equipmentType = DeviceUtils.whatEquipment(AppContext.context())
                // Suspends this coroutine for 200 ms before asking the service to refresh.
                delay(TIME_DELAY)
                cardService?.refreshCards(equipmentType, false) {
                    trackMainPageEvent()
                }
                RecommendLog.instance.info("addLifeCycleObserver refresh,interval time:" + interval)
            }
        }
    }

    /**
     * A null argument matches every entry. For example, ("a", null) removes every entry whose
     * floor type is "a", and calling with all defaults removes all entries.
     */
    private fun removeCards(floorType: String? = null, permanent: PermanentCardInfo? = null, notifyListener: Boolean = false) {
        // Matches are collected first and removed afterwards, so cards is not modified while
        // forEach walks it.
        val cacheList = ArrayList<RecommendCardData>()
        cards.forEach {
            val floorTypeMatch = floorType == null || it.floorType() == floorType
            val permanentMatch = permanent == null || it.permanent() == permanent
            if (floorTypeMatch && permanentMatch) {
                cacheList.add(it)
            }
        }
        cacheList.forEach {
            it.holder()?.setInnerNativeView(null)
            it.setCardView(null)
            cards.remove(it)
            cardService?.removeCard(it.permanent().cardId())
            RecommendLog.instance.verbose("removeCardItem success:cardId = " + it.permanent().cardId() + "，list size : " + cards.size)
            if (notifyListener) {
                // 删除数据完成，界面刷新处理
                MainThreadExecutor.instance.post {
                    // One post is queued per removed entry. Inside clearAllCards, which already
                    // runs in a main-thread post, these callbacks are queued behind it, so they
                    // run after cards.clear and each receives size 0.
                    cardChangeListener?.invoke(cards.size, it)
                }
            }
        }
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setCardChangeListener(listener: ((Int, RecommendCardData) -> Unit)?) {
        if (listener != cardChangeListener) {
            cardChangeListener = listener
        }
    }

    /**
     * Each call adds a further observer; init makes one call. Only onResume does any work.
     */
    fun addLifecycleObserver() {
        val lifecycleOwner = AppLifecycleOwner.instance.get()
        lifecycleOwner.getLifecycle().addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }


            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                // 进入首页从其它页面切换进入的时候，进入从后台进入，从后台回到前台
            }

            override fun onResume(owner: LifecycleOwner) {
                refreshCard()
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun toString(): String {
                return "RecommendAppCardManager:" + this@RecommendAppCardManager +
                        "-DefaultLifecycleObserver:" + hashCode()
            }
        })
    }

    /**
     * The whole clear runs on the main thread. It removes each card from the service individually
     * and then calls the service's clearCards.
     */
    fun clearAllCards() {
        MainThreadExecutor.instance.post {
            // Notifies the listener once for every entry removed.
            removeCards(notifyListener = true)
            cards.clear()
            cardService?.clearCards()
        }
    }

    /**
     * Stays true after an entry's view has been cleared, as long as the entry is still in the
     * list.
     */
    fun hasCard(floorType: String, permanent: PermanentCardInfo): Boolean {
        return findCard(floorType, permanent) != null
    }

    /**
     * Fire-and-forget; the caller gets no result and no error back.
     */
    fun skipSmallCard(card: SmallCard) {
        CoroutineScope(Dispatchers.IO).launch {
            cardService?.skipCard(card)
        }
    }

    /**
     * The callback is posted to the main thread with null arguments once unRecommend returns,
     * whatever its outcome.
     */
    fun unRecommendApp(appInfoJson: String, callBack: ResultCallback<Void?, Void?>) {
        CoroutineScope(Dispatchers.IO).launch {
            cardService?.unRecommend(appInfoJson)
            MainThreadExecutor.instance.post {
                callBack.onCallbackResult(null, null)
            }
        }
    }

    companion object {
        private const val TAG = "RecommendAppCardManager"
        private const val HONOR_ASSISTANT_APP_PACKAGE_NAME = "com.hihonor.assistant"
        /**
         * The gap between resumes must exceed this many milliseconds before refreshCard refreshes.
         */
        private const val TIME_INTERVAL = 200L
        private const val TIME_DELAY = 200L
        private const val EVENT_ID = "880501126"
    }

    /**
     * A stateless singleton function object passed to the service as the scene tracking callback;
     * it forwards every call to trackSceneEvent.
     */
    private object SceneTrackCallback : (String, String?, String?, Int, Int) -> Unit {
        override fun invoke(
            slotId: String,
            sceneId: String?,
            sceneName: String?,
            cardCount: Int,
            iconCount: Int
        ) {
            trackSceneEvent(slotId, sceneId, sceneName, cardCount, iconCount)
        }

        private fun trackSceneEvent(
            slotId: String,
            sceneId: String?,
            sceneName: String?,
            cardCount: Int,
            iconCount: Int
        ) {
            val params = LinkedHashMap<String, String>()
            // A null uuid is recorded as an empty string, so the key is always present.
            params["uuid"] = UuidProvider.instance.uuid(AppContext.context()) ?: ""
            params["slot_id"] = slotId
            // The scene keys are left out when null, so only the uuid, the slot and the two counts
            // are always sent.
            if (sceneId != null) {
                params["scene_id"] = sceneId
            }
            if (sceneName != null) {
                params["scene_name"] = sceneName
            }
            params["card_count"] = cardCount.toString()
            params["icon_count"] = iconCount.toString()
            Tracker.instance.trackEventWithParams(0, EVENT_ID, params)
            RecommendLog.instance.verbose(
                "sceneTrack：slotId:" + slotId +
                        ", sceneId:" + sceneId +
                        ", sceneName:" + sceneName +
                        ", cardCnt:" + cardCount +
                        ", iconCnt:" + iconCount
            )
        }
    }

}
