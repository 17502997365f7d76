/*
 * Hosts three sport-health card slots, positions 1 to 3, and keeps each one filled with a card
 * view chosen by LiveData from SportCardManager and SportHealthStateHelper. Placeholder cards are
 * placed at construction, and then the observers are registered on the main thread.
 * unregisterObservers detaches them and drops both caches. A type change for a slot flows through
 * dealCardDataChange: cardTypeMap records position to type, getCardView reuses or builds the view
 * cached by type in cardViewMap and fills its data, and SportHealthTracker receives end and start
 * exposure events. onExposeChange reports exposure from the container and feeds the
 * SportCardExposeRepository counters.
 */
package com.hihonor.contentcard.myhealth.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.common.CardStyle
import com.hihonor.contentcard.cardbase.exposure.ExposeChangeListener
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import unnamed.ExerciseCard
import unnamed.FlagConfig
import unnamed.MainThreadUtils2
import unnamed.ResponseCode
import unnamed.SportCardExposeRepository
import unnamed.SportCardFactory
import unnamed.SportCardManager
import unnamed.SportHealthStateHelper
import unnamed.SportHealthTracker

class MySportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardBaseContainer(context, attrs, defStyleAttr), ExposeChangeListener {

    companion object {

        private const val TAG = "MySportView"

        /**
         * 运动健康卡片第一位
         */
        private const val POSITION_SPORT_HEALTH_1 = 1

        /**
         * 运动健康卡片第二位
         */
        private const val POSITION_SPORT_HEALTH_2 = 2

        /**
         * 运动健康卡片第三位
         */
        private const val POSITION_SPORT_HEALTH_3 = 3

    }

    override fun getCardStyle(): CardStyle = CardStyle.STYLE_2

    //第一位卡片是否展示过
    private var firstCardExposed = false

    /**
     * Resolved on first access; sportManager below is only a read accessor, so every use shares
     * the instance obtained here.
     */
    private val mySportManagerLazy by lazy {
        SportCardManager.getInstance()
    }
    private val sportManager: SportCardManager
        get() = mySportManagerLazy

    /**
     * 运动健康 3个位置卡片 数据映射
     */
    private val cardTypeMap = HashMap<Int, String>()

    /**
     * Views are keyed by card type, not by position, so a type reuses the same view whichever slot
     * shows it; entries are removed only by unregisterObservers.
     */
    private val cardViewMap = ConcurrentHashMap<String, View>()

    /**
     * The emitted list itself is ignored: each emission re-pulls manager data for every type
     * currently assigned to a slot, but only when that type already has a cached ExerciseCard
     * view.
     */
    private val listObserver = Observer<List<FlagConfig>> { list ->
        for (type in cardTypeMap.values) {
            val cardView = cardViewMap[type]
            Logger.d(TAG, "listObserver cardType: $type, cardView: ${cardView != null}")
            (cardView as? ExerciseCard)?.let {
                setCardData(type, it)
            }
        }
    }

    /**
     * Each slot has its own observer, so the switch LiveData for that position routes its card
     * type into dealCardDataChange with the matching position.
     */
    private val cardTypeObserver1 = Observer<String> { cardType ->
        dealCardDataChange(POSITION_SPORT_HEALTH_1, cardType)
    }

    private val cardTypeObserver2 = Observer<String> { cardType ->
        dealCardDataChange(POSITION_SPORT_HEALTH_2, cardType)
    }

    private val cardTypeObserver3 = Observer<String> { cardType ->
        dealCardDataChange(POSITION_SPORT_HEALTH_3, cardType)
    }

    /**
     * 运动授权状态
     */
    private val sportHealthStateObserver = Observer<ResponseCode> { state ->
        Logger.d(TAG, "MY_SPORT sportHealthStateObserver: $state")
        //是否需要刷新数据
        val needRefresh = (state == ResponseCode.CODE_USER_NOT_LOGIN
                || state == ResponseCode.CODE_NOT_AGREE_PRIVACY
                || state == ResponseCode.SERVER_VERSION_TOO_LOW)
        //退出登录，清空数据
        if (state == ResponseCode.CODE_USER_NOT_LOGIN) {
            // Only a logout clears the stored exposure counts; the other two refresh states keep
            // them.
            SportCardExposeRepository.clearAll()
        }
        // In the not-logged-in, privacy-not-agreed and server-version-too-low states, the three
        // slots are forced to fixed types whatever the switch LiveData says, and isFirstLoad is
        // set again.
        if (needRefresh) {
            dealCardDataChange(
                POSITION_SPORT_HEALTH_1,
                "BOUNDARY_SCENES_CARD"
            )
            dealCardDataChange(
                POSITION_SPORT_HEALTH_2,
                "CONSUMED_TODAY_CARD"
            )
            dealCardDataChange(
                POSITION_SPORT_HEALTH_3,
                "ACTIVE_HOURS_CARD"
            )
            sportManager.isFirstLoad.getAndSet(true)
        } else {
            // getAndSet(false) returns the old flag and clears it in one step, so switchCard and
            // update2or3Card run only when the flag was true, once until a refresh state sets it
            // again.
            if (sportManager.isFirstLoad.getAndSet(false)) {
                sportManager.switchCard("sportHealthStateObserver")
                sportManager.update2or3Card("sportHealthStateObserver")
            }
        }
    }

    /**
     * Placeholders are placed synchronously so each slot has a view before any LiveData emits;
     * registration is posted to the main thread because LiveData.observeForever must be called
     * there.
     */
    init {
        showEmptyCards()
        MainThreadUtils2.runOnMainThread { registerObservers() }
    }

    /**
     * 三个位置先展示空卡片
     */
    private fun showEmptyCards() {
        val emptyCard1 = SportCardFactory.createCard("EMPTY_ONE_CARD", context)
        // as? View yields null when the factory returns nothing or a non-View; replaceView is
        // still called with that null.
        replaceView(emptyCard1 as? View, POSITION_SPORT_HEALTH_1)
        val emptyCard2 = SportCardFactory.createCard("EMPTY_TWO_CARD", context)
        replaceView(emptyCard2 as? View, POSITION_SPORT_HEALTH_2)
        val emptyCard3 = SportCardFactory.createCard("EMPTY_THREEN_CARD", context)
        replaceView(emptyCard3 as? View, POSITION_SPORT_HEALTH_3)
    }

    private fun registerObservers() {
        // Every observer registered here is removed in unregisterObservers; the two lists must
        // stay matched, or a forever-observer keeps capturing this view.
        sportManager.distinctCardList.observeForever(listObserver)
        sportManager.getCardSwitchLiveData(POSITION_SPORT_HEALTH_1)
            .observeForever(cardTypeObserver1)
        sportManager.getCardSwitchLiveData(POSITION_SPORT_HEALTH_2).observeForever(cardTypeObserver2)
        sportManager.getCardSwitchLiveData(POSITION_SPORT_HEALTH_3).observeForever(cardTypeObserver3)
        SportHealthStateHelper.getSportHealthStateDistinct().observeForever(sportHealthStateObserver)
    }

    /**
     * 移除订阅并清空卡片缓存
     */
    fun unregisterObservers() {
        // Uses the same runOnMainThread helper as registration; the maps are cleared in the same
        // block, after the observers are removed.
        MainThreadUtils2.runOnMainThread {
            SportHealthStateHelper.getSportHealthStateDistinct().removeObserver(sportHealthStateObserver)
            sportManager.distinctCardList.removeObserver(listObserver)
            sportManager.getCardSwitchLiveData(POSITION_SPORT_HEALTH_1)
                .removeObserver(cardTypeObserver1)
            sportManager.getCardSwitchLiveData(POSITION_SPORT_HEALTH_2)
                .removeObserver(cardTypeObserver2)
            sportManager.getCardSwitchLiveData(POSITION_SPORT_HEALTH_3)
                .removeObserver(cardTypeObserver3)
            cardTypeMap.clear()
            cardViewMap.clear()
        }
    }

    /**
     * 设置卡片数据
     */
    private fun setCardData(cardType: String, card: ExerciseCard) {
        Logger.d(TAG, "MY_SPORT setDataForCard cardType: $cardType, card: $card")
        // Data always comes from the manager by type, so a type gets the same data whichever slot
        // shows it.
        card.setData(sportManager.getCardData(cardType))
    }

    /**
     * 内部卡片曝光监听
     * @param position 位置
     * @param inExpose 是否曝光
     */
    override fun onExposeChange(position: Int, inExpose: Boolean) {
        Logger.d(TAG, "MY_SPORT onExposeChange position=$position, inExpose=$inExpose")
        // Computed before the branch from the slot's current type; isCardExposed goes through
        // getCardView, which builds, caches and fills the view if none is cached for that type.
        val hasViewExposed = isCardExposed(position, cardTypeMap[position])
        if (inExpose) {
            val cardType = cardTypeMap[position]
            //上报曝光
            SportHealthTracker.startExpose(position, cardType)
            // A slot with no type yet starts exposure with a null type and counts nothing; only
            // three types are counted, see exposeTimeIncrease.
            cardType?.let { exposeTimeIncrease(it) }
            if (position == POSITION_SPORT_HEALTH_1) {
                firstCardExposed = true
            }
        } else {
            SportHealthTracker.endExpose(position, hasViewExposed)
            if (position == POSITION_SPORT_HEALTH_1) {
                firstCardExposed = false
            }
        }
    }

    /**
     * 卡片数据刷新
     */
    private fun dealCardDataChange(position: Int, type: String) {
        Logger.d(TAG, "MY_SPORT dealCardDataChange -> position = $position type = $type")
        // Read from the old type before cardTypeMap is updated, so endExpose reports on the card
        // being replaced.
        val hasViewExposed = isCardExposed(position, cardTypeMap[position])
        // An empty type leaves the slot unchanged, although the exposure check above has already
        // run.
        if (type.isEmpty()) {
            return
        }
        val isPosition1 = position == POSITION_SPORT_HEALTH_1
        val isPosition2 = position == POSITION_SPORT_HEALTH_2
        val isPosition3 = position == POSITION_SPORT_HEALTH_3
        // Exposure ends only on a real type change, but startExpose below runs on every call; for
        // example, re-emitting CONSUMED_TODAY_CARD for slot 2 skips endExpose and calls
        // startExpose again.
        if (cardTypeMap[position] != type) {
            SportHealthTracker.endExpose(position, hasViewExposed)
        }
        // Positions outside 1 to 3 are never stored or shown.
        if (isPosition1 || isPosition2 || isPosition3) {
            //先跟新cardType, 再生成CardView（会立即赋值）
            cardTypeMap[position] = type
            // While slot 1 is on screen, its new card is counted immediately instead of waiting
            // for an exposure callback.
            if (firstCardExposed && position == POSITION_SPORT_HEALTH_1) {
                exposeTimeIncrease(type)
            }
            val view = getCardView(position, type)
            if (view != null) {
                cardViewMap[type] = view
            }
            // replaceView is called even when view is null, for example when the factory cannot
            // build this type.
            replaceView(view, position)
            //上报曝光
            SportHealthTracker.startExpose(position, type)
        }
    }

    /**
     * 添加对应曝光的曝光量
     */
    private fun exposeTimeIncrease(type: String) {
        Logger.d(TAG, "exposeTimeIncrease -> type=%s", type)
        // Types other than these three leave the repository unchanged.
        when (type) {
            "STEP_COUNT_CARD" -> {
                SportCardExposeRepository.updateExposeTimes("STEP_COUNT_CARD")
            }

            "RECENT_EXERCISE_CARD" -> {
                SportCardExposeRepository.updateExposeTimes("RECENT_EXERCISE_CARD")
            }

            "EXERCISE_TIME_CARD" -> {
                SportCardExposeRepository.updateExposeTimes("EXERCISE_TIME_CARD")
            }
        }
    }

    /**
     * 判断当前卡片是否曝光过，曝光过返回true
     */
    private fun isCardExposed(initialIndex: Int, cardType: String?): Boolean {
        // A slot with no assigned type counts as not exposed.
        if (cardType == null) {
            return false
        }
        // Goes through getCardView, so this check may create and cache the card, and it always
        // re-applies the card's data.
        val card = getCardView(initialIndex, cardType) as? ExerciseCard
        return card != null && card.isExposed()
    }

    /**
     * 获取view（创建view，判断view类型）
     */
    private fun getCardView(initialIndex: Int, cardType: String): View? {
        // On a cache hit, the view is reused and its data refreshed. On a miss, the card is built
        // by the factory, cached only if it is a View, and given data either way. Returns null
        // when the factory gives nothing or a non-View.
        var view = cardViewMap[cardType]
        if (view == null) {
            val card = SportCardFactory.createCard(cardType, context)
            if (card != null) {
                if (card is View) {
                    cardViewMap[cardType] = card //运动健康卡片中不为空的卡片添加到cardViewMap中
                }
                setCardData(cardType, card)
            }
            view = card as? View
        } else {
            val card = view as? ExerciseCard
            if (card != null) {
                setCardData(cardType, card)
            }
        }
        Logger.d(TAG, "MY_SPORT getCardView position=$initialIndex, cardType=$cardType, view=$view")
        return view
    }
}
