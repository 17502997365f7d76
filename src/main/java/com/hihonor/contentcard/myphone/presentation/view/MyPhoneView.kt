/*
 * Shows up to three card positions, each driven by a card-type LiveData from CardLoopHelper. When
 * a type arrives, dealCardChange fetches or builds a card view cached by normalized type, fills it
 * with MyPhoneManager data chosen by the card's push channel, and swaps it in. Border-state
 * observers react by posting new types back through CardLoopHelper, so they also end up in
 * dealCardChange. Positions 1 and 2 get a delayed main-thread check that puts in an empty-state
 * card if nothing arrives. Observers are registered in init and must be removed by release(),
 * which also clears caches, tracking and shared state.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.exposure.ExposeChangeListener
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.contentcard.myphone.presentation.manager.MyPhoneManager
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppUpdateHelper
import unnamed.CardFactory
import unnamed.CardLoopHelper
import unnamed.FamilyCardHelper
import unnamed.MainThreadRunner
import unnamed.MyPhoneRefreshHelper
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.StateHelper
import unnamed.formatTime

/**
 * 我的手机视图容器
 */
class MyPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardBaseContainer(context, attrs, defStyleAttr), ExposeChangeListener {

    /**
     * Shared manager instance; it supplies honor, family and push data and receives
     * cardSourceListener as its callback.
     */
    private val myPhoneManager: MyPhoneManager by lazy { MyPhoneManager.getInstance() }

    // 缓存每个位置当前的卡片类型
    private val cardTypes = HashMap<Int, String>()

    // 缓存已创建的卡片View，避免每次都重新创建导致数据丢失
    private val cardViewCache = ConcurrentHashMap<String, View>()

    // LiveData 观察者，用于轮播卡片切换
    private val position1Observer = Observer<String?> { cardType -> dealCardChange(1, cardType) }
    /**
     * Each observer is a separate instance so release() can remove exactly the one registered in
     * init.
     */
    private val position2Observer = Observer<String?> { cardType -> dealCardChange(2, cardType) }
    private val position3Observer = Observer<String?> { cardType -> dealCardChange(3, cardType) }

    /**
     * Message what carries the position (1 or 2); messages run on the main looper and are consumed
     * by onEmptyCheckMessage.
     */
    private val handler = Handler(Looper.getMainLooper(), this::onEmptyCheckMessage)

    /**
     * Invoked by MyPhoneManager when a data source changes; only views already in cardViewCache
     * whose card source matches are refreshed, so cards not yet created pick up data later in
     * getCardView.
     */
    private val cardSourceListener: (PushChannel) -> Unit = { cardSource ->
        val updatedList = cardViewCache.map { it.value }.toList().filter {
            (it as? CardItem)?.getCardSource() == cardSource
        }
        when (cardSource) {
            PushChannel.HonorSide -> {
                val honorData = myPhoneManager.honorData
                updatedList.forEach {
                    (it as? CardItem)?.setData(honorData)
                }
                Logger.d(TAG, "MY_PHONE invoke card refresh, cardSource=$cardSource, updatedList=${updatedList.map { (it as? CardItem)?.getCardType() }}")
            }

            // The family id comes from the card type currently posted for position 3, and only the
            // view cached under "FAMILY_MEMBER" is updated; if no family matches that id, nothing
            // is refreshed.
            PushChannel.SpaceFamily -> {
                val cardType = CardLoopHelper.getCardLiveData(3).value
                val familyId = FamilyCardHelper.stripFamilyPrefix(cardType)
                val familyList = myPhoneManager.familyList
                val familyData = familyList.firstOrNull { it.familyId == familyId }
                if (familyData != null) {
                    val memberCard = cardViewCache["FAMILY_MEMBER"]
                    (memberCard as? CardItem)?.setData(familyData)
                    Logger.d(TAG, "MY_PHONE invoke card refresh, cardSource=$cardSource, memberCard=$memberCard")
                }
            }

            PushChannel.Push -> {
                // When the push event body is null no view is updated, but the log line below
                // still runs.
                val pushData = myPhoneManager.pushContent?.templateContent?.eventBody
                pushData?.let {
                    updatedList.forEach { view ->
                        (view as? CardItem)?.setData(pushData)
                    }
                }
                Logger.d(TAG, "MY_PHONE invoke card refresh, cardSource=$cardSource, updatedList=${updatedList.map { (it as? CardItem)?.getCardType() }}")
            }

            else -> {}
        }
    }

    private val honorStateObserver = Observer<String?> { state ->
        onHonorStateChanged(state)
    }

    private val spaceStateObserver = Observer<String?> { state ->
        onSpaceStateChanged(state)
    }

    private val refreshTimeObserver = Observer<Long?> { refreshTime ->
        onRefreshTimeChanged(refreshTime)
    }

    /**
     * observeForever must be called on the main thread, hence the runner; the callback below is
     * assigned right away and may be set before these observers are registered.
     */
    init {
        MainThreadRunner.runOnMainThread {
            // 在初始化时注册观察者（只注册一次）
            CardLoopHelper.getCardLiveData(1).observeForever(position1Observer)
            CardLoopHelper.getCardLiveData(2).observeForever(position2Observer)
            CardLoopHelper.getCardLiveData(3).observeForever(position3Observer)

            // 监听荣耀侧和空间侧状态变化
            BorderManager.apply {
                getDistinctHonorState().observeForever(honorStateObserver)
                getDistinctSpaceState().observeForever(spaceStateObserver)
            }

            // 监听同步时间变化
            MyPhoneRefreshHelper.getRefreshLiveData().observeForever(refreshTimeObserver)
        }

        myPhoneManager.callback = cardSourceListener
    }

    /**
     * Only positions 1 and 2 take part in the empty-state check; position 3 is never checked here.
     */
    fun checkEmptyPositions() {
        checkPositionOnResume(1)
        checkPositionOnResume(2)
    }

    private fun checkPositionOnResume(position: Int) {
        if (position == 1 || position == 2) {
            val isPositionEmpty = cardTypes[position] == null
            val isPositionFlagEmpty = StateHelper.getFlagByType(position)
            // A check is scheduled only when no type is recorded, the position is not already
            // flagged as showing an empty card, and no check is pending, so repeated resumes never
            // stack messages. Example: position 2 with no type and flag false sends message 2,
            // handled 5000 ms later.
            if (isPositionEmpty && !isPositionFlagEmpty && !handler.hasMessages(position)) {
                // 检查位置是否为空
                Logger.d(TAG, "MY_PHONE position $position is empty when resume, send delay check")
                handler.sendEmptyMessageDelayed(position, EMPTY_CHECK_DELAY)
            }
        }
    }

    /**
     * Returns true only for positions 1 and 2, telling the handler the message was consumed.
     */
    private fun onEmptyCheckMessage(message: Message): Boolean {
        if (message.what == 1 || message.what == 2) {
            // 还是没有卡片，展示空态卡片
            putEmptyCard(message.what)
            return true
        }
        return false
    }

    private fun putEmptyCard(position: Int) {
        // Re-checked because a type may have arrived during the delay; a real view arriving also
        // cancels the message in replaceView.
        if (cardTypes[position] == null) {
            CardFactory.createDataEmptyView(position)?.let {
                Logger.e(TAG, "MY_PHONE position $position has no card, putEmptyCard")
                replaceView(it, position)
            }
        }
    }

    private fun replaceViewWithBorderType(position: Int, honorState: String?, spaceState: String?) {
        val honorType = BorderManager.getHonorTip(position, honorState, spaceState)
        // A family-abnormal card at position 1 is kept and not replaced by a border tip.
        if (position == 1 && cardTypes[1] == "FAMILY_ABNORMAL") {
            Logger.d(TAG, "MY_PHONE replaceViewWithBorderType but first is familyAbnormal card")
            return
        }
        // The tip is not shown directly; posting it to the position's LiveData routes it through
        // dealCardChange. A null tip leaves the position as is.
        if (honorType != null) {
            Logger.i(TAG, "MY_PHONE replaceViewWithBorderType set $honorType for position $position")
            CardLoopHelper.postCardType(position, honorType)
        }
    }

    /**
     * 处理卡片类型切换（通过 CardLoopHelper 的 LiveData 回调触发）
     */
    private fun dealCardChange(position: Int, cardType: String?) {
        val honorState = BorderManager.getHonorStateValue()
        val spaceState = BorderManager.getSpaceStateValue()
        Logger.i(
            TAG,
            "MY_PHONE dealCardChange position=$position, cardType=$cardType, " +
            "honorState=$honorState, spaceState=$spaceState"
        )

        // Computed from the previous type before cardTypes is overwritten; this lookup can itself
        // create and refresh a card through getCardView.
        val isPreviousCardAvailable = isCardAvailable(position, cardTypes[position])

        // A null type clears the position: replaceView(null) shows either an empty or a skeleton
        // view, and tracking is told the card was removed.
        if (cardType == null) {
            // 通知卡片消失，移除该位置的所有卡片
            cardTypes.remove(position)
            replaceView(null, position)
            MyPhoneTrackHelper.removeCard(position, isPreviousCardAvailable)
            return
        }
        // The normalized type is the cache key, while the raw type is stored and used for data
        // lookup, so family cards with different family ids share one view.
        val normalizedCardType = FamilyCardHelper.normalizeCardType(cardType)
        val oldCardType = cardTypes[position]
        // 更新卡片类型记录
        cardTypes[position] = cardType

        val cardView = getCardView(position, cardType)
        if (cardView != null) {
            cardViewCache[normalizedCardType] = cardView
        }
        replaceView(cardView, position)
        MyPhoneTrackHelper.updateCardType(position, normalizedCardType, isPreviousCardAvailable)
        CardLoopHelper.setCardSelected(position, cardType)
        // Runs whenever the previous type was the family-abnormal card, even if the new type is
        // the same; the push data is cleared off the main thread.
        if (oldCardType == "FAMILY_ABNORMAL") {
            CoroutineScope(Dispatchers.Default).launch {
                // 从家人异常卡切换到其它卡片，清空推送卡片数据
                MyPhoneManager.getInstance().clearPushData()
            }
        }
    }

    /**
     * Null type or a view that is not a CardItem counts as unavailable.
     */
    private fun isCardAvailable(position: Int, cardType: String?): Boolean {
        return if (cardType == null) {
            false
        } else {
            (getCardView(position, cardType) as? CardItem)?.isAvailable() ?: false
        }
    }

    /**
     * 根据卡片类型获取对应的 View，并更新数据
     */
    private fun getCardView(position: Int, cardType: String): View? {
        // Both cache hits and new cards are refreshed with data before return. A created card that
        // is not a View is refreshed but neither cached nor returned, so the result is null.
        val normalizedCardType = FamilyCardHelper.normalizeCardType(cardType)
        var source = "cache"
        // 先从缓存获取，需要注意因为家人卡是同一个卡片，所以需要用家人卡的类型判断
        var view: View? = cardViewCache[normalizedCardType]
        if (view == null) {
            source = "new"
            // 缓存没有，创建新的卡片
            val cardItem = CardFactory.createCard(normalizedCardType)
            if (cardItem != null) {
                (cardItem as? View)?.let {
                    cardViewCache[normalizedCardType] = it
                }
                refreshCardData(cardType, cardItem)
            }
            view = cardItem as? View
        } else {
            (view as? CardItem)?.let {
                // 从缓存获取时也需要设置数据
                refreshCardData(cardType, it)
            }
        }
        Logger.d(TAG, "MY_PHONE getCardView position=%s, cardType=%s, source=%s, view=%s", position, cardType, source, view)
        return view
    }

    private fun refreshCardData(
        cardType: String,
        view: CardItem
    ) {
        // Family cards receive data even when no family matches (familyData may be null), whereas
        // push cards are left unchanged when the push body is null.
        when (view.getCardSource()) {
            PushChannel.HonorSide -> {
                Logger.d(TAG, "MY_PHONE setDataForCard cardType=$cardType")
                view.setData(myPhoneManager.honorData)
            }

            PushChannel.SpaceFamily -> {
                // 从卡片类型中解析familyId
                val familyId = FamilyCardHelper.stripFamilyPrefix(cardType)
                val familyList = MyPhoneManager.getInstance().familyList
                val familyData = familyList.firstOrNull { it.familyId == familyId }
                Logger.d(TAG, "MY_PHONE setDataForCard cardType=%s, familyId=%s, familyList=%s", cardType, familyId, familyList)
                view.setData(familyData)
            }

            PushChannel.Push -> {
                val pushContentData = myPhoneManager.pushContent
                    ?.templateContent?.eventBody
                if (pushContentData != null) {
                    view.setData(pushContentData)
                }
            }

            else -> {}
        }
    }

    override fun onExposeChange(position: Int, inExpose: Boolean) {
        Logger.d(TAG, "MY_PHONE onExposeChange position=$position, inExpose=$inExpose")
        // Availability is computed up front but is used only when exposure ends.
        val isSpaceOrHonor = isCardAvailable(position, cardTypes[position])
        if (inExpose) {
            val cardType = cardTypes[position]
            MyPhoneTrackHelper.startExpose(position, cardType)
            // Only position 1 reports its selection on exposure start.
            if (position == 1) {
                // 只有第一张需要通知到外层
                CardLoopHelper.setCardSelected(position, cardType)
            }
        } else {
            MyPhoneTrackHelper.endExpose(position, isSpaceOrHonor)
        }
    }

    override fun replaceView(view: View?, position: Int, animate: Boolean) {
        // A real view cancels any pending empty check for positions 1 and 2 and records whether it
        // is the data-empty card, which later decides how a null replacement is handled.
        if (view != null) {
            if (position == 1 || position == 2) {
                if (handler.hasMessages(position)) {
                    // 移除空数据检查信号
                    handler.removeMessages(position)
                }
            }
            StateHelper.setFlagByType(position, CardFactory.isDataEmptyCard(view))
            super.replaceView(view, position, animate)
        } else {
            // For a null view: a position already flagged empty keeps its empty card, adding one
            // only if the container holds nothing there; otherwise a skeleton placeholder is
            // shown. Example: a shown card removed at position 2 with flag false gives a skeleton.
            val isPreviousEmpty = StateHelper.getFlagByType(position)
            if (isPreviousEmpty) {
                if (!hasCardInContainer(position)) {
                    // 如果没有卡片，展示空态卡片
                    val emptyView = CardFactory.createDataEmptyView(position)
                    if (emptyView != null) {
                        super.replaceView(emptyView, position, animate)
                    }
                }
            } else {
                super.replaceView(CardFactory.createSkeletonView(position), position, animate)
            }
        }
    }

    fun release() {
        // Mirrors init on the main thread, removing the same observer instances and then clearing
        // callback, caches, tracking, pending checks and shared state.
        MainThreadRunner.runOnMainThread {
            // 取消 LiveData 观察者
            CardLoopHelper.getCardLiveData(1).removeObserver(position1Observer)
            CardLoopHelper.getCardLiveData(2).removeObserver(position2Observer)
            CardLoopHelper.getCardLiveData(3).removeObserver(position3Observer)

            // 取消荣耀侧和空间侧状态观察
            BorderManager.apply {
                getDistinctHonorState().removeObserver(honorStateObserver)
                getDistinctSpaceState().removeObserver(spaceStateObserver)
            }
            // 取消刷新时间观察
            MyPhoneRefreshHelper.getRefreshLiveData().removeObserver(refreshTimeObserver)
            AppUpdateHelper.release()
            // 清理数据
            myPhoneManager.callback = null
            cardTypes.clear()
            cardViewCache.clear()
            // 清理埋点数据
            MyPhoneTrackHelper.clearAll()
            // 清理延迟检查消息
            handler.removeCallbacksAndMessages(null)
            // 重置状态
            StateHelper.reset()
        }
    }

    /**
     * 荣耀侧状态变更处理
     */
    private fun onHonorStateChanged(honorState: String?) {
        Logger.d(TAG, "MY_PHONE myHonor state change to: $honorState")
        val borderManager = BorderManager
        val notPreInstalled = borderManager.isSpaceNotPreInstalled()
        // On a normal honor state, sign or version cards at positions 1 and 2 are cleared by
        // posting null, which leads to dealCardChange's removal path.
        if (honorState == "NORMAL") {
            cardTypes[1]?.let {
                if (FamilyCardHelper.isSignOrVersionType(it)) {
                    CardLoopHelper.postCardType(1, null)
                }
            }
            cardTypes[2]?.let {
                if (FamilyCardHelper.isSignOrVersionType(it)) {
                    CardLoopHelper.postCardType(2, null)
                }
            }
            // Position 3 gets the phone-usage card only when the space side is not pre-installed.
            if (notPreInstalled) {
                CardLoopHelper.postCardType(3, "PHONE_USAGE_THIRD")
            }
        } else {
            // In any other honor state, border tips are posted for positions 1 and 2, and for
            // position 3 only when the space side is not pre-installed; honor data is then cleared
            // in the background.
            val spaceState = borderManager.getSpaceStateValue()
            replaceViewWithBorderType(1, honorState, spaceState)
            replaceViewWithBorderType(2, honorState, spaceState)
            if (notPreInstalled) {
                replaceViewWithBorderType(3, honorState, borderManager.getSpaceStateValue())
            }
            CoroutineScope(Dispatchers.Default).launch {
                myPhoneManager.clearHonorData()
            }
        }
    }

    /**
     * 空间侧状态变更处理
     */
    private fun onSpaceStateChanged(spaceState: String?) {
        Logger.d(TAG, "MY_PHONE smartSpace state change to: $spaceState")
        // A normal space state puts the empty family card at position 3; otherwise a non-null tip
        // replaces it and family and push data are cleared off the main thread.
        if (spaceState == "NORMAL") {
            CardLoopHelper.postCardType(3, "FAMILY_EMPTY")
        } else {
            val currentState = BorderManager.getHonorStateValue()
            BorderManager
                .getHonorTip(3, currentState, spaceState)
                ?.let {
                    CardLoopHelper.postCardType(3, it)
                }
            CoroutineScope(Dispatchers.Default).launch {
                // 家人卡失效，清空家人缓存
                MyPhoneManager.getInstance().clearSpaceData(false)
                MyPhoneManager.getInstance().clearPushData()
            }
        }
    }

    /**
     * 刷新时间变更处理
     */
    private fun onRefreshTimeChanged(refreshTime: Long?) {
        // A null `refreshTime` passes null on.
        val refreshTimeString = refreshTime?.let { formatTime(context, it) }
        Logger.d(TAG, "MY_PHONE refreshTime to host change to: $refreshTimeString, refreshTime=$refreshTime")
        // The formatted time is reported to the host under MODULE_ID only if a refresh callback is
        // set.
        ContentCardClient.getInstance().getCardRefreshCallback()?.run {
            onCardRefreshed(MODULE_ID, refreshTimeString)
        }
    }

    companion object {
        private const val TAG = "MyPhoneView"
        private const val MODULE_ID = "phone_module"
        /**
         * Delay in milliseconds before an empty position 1 or 2 gets its empty-state card.
         */
        private const val EMPTY_CHECK_DELAY = 5000L
    }
}
