/*
 * Hosts a health card with three slots, each showing a card view chosen by a type string. Slots
 * start with placeholder types, then follow the per-position LiveData from MyHealthManager. They
 * switch to fixed fallback types when the sport health state reports no login, no privacy consent
 * or a too-old server. Views are cached by type in cardViews and the current type per slot in
 * cardTypes, and every switch and exposure change is reported to HealthTrackHelper. The end of an
 * exposure bumps a CardLayoutConfig counter chosen by card type, and the counters are zeroed when
 * a new day starts; release() removes the forever observers.
 */
package com.hihonor.contentcard.myhealth.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.exposure.ExposeChangeListener
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import unnamed.CardLayoutConfig
import unnamed.CardView2
import unnamed.HealthCardViewHelper
import unnamed.HealthTrackHelper
import unnamed.MainThreadUtils2
import unnamed.MyHealthManager
import unnamed.ResponseCode
import unnamed.SportHealthStateHelper
import unnamed.TimeUtils3

/**
 * 我的健康卡片
 */
class MyHealthView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : CardBaseContainer(context, set, defStyle), ExposeChangeListener {
    private val myHealthManager: MyHealthManager by lazy { MyHealthManager.instance }

    // card type by position
    private val cardTypes = HashMap<Int, String?>()

    // cache normal card view
    private val cardViews = ConcurrentHashMap<String, View?>()

    /**
     * Each observer forwards its slot number with the new type; a null type only clears tracking
     * for that slot.
     */
    private val firstCardObserver: Observer<String?> = Observer { value: String? ->
        // 1> first Card
        dealCardChange(1, value)
    }

    private val secondCardObserver: Observer<String?> = Observer { value: String? ->
        // 2> second Card
        dealCardChange(2, value)
    }

    private val thirdCardObserver: Observer<String?> = Observer { value: String? ->
        // 3> third Card
        dealCardChange(3, value)
    }

    /**
     * Only logs; it is registered as the bottom sheet close callback and unset in release().
     */
    private val refreshAction: () -> Unit = {
        Logger.i(TAG, "MY_HEALTH invoke card refresh, updatedList")
    }

    private val healthStateObserver = Observer<ResponseCode> { state: ResponseCode ->
        Logger.d(TAG, "MY_HEALTH sportHealthStateObserver: " + state)
        when (state) {
            // These states zero the layout counters and force fixed fallback cards into all three
            // slots; other states leave the slots as they are.
            ResponseCode.CODE_USER_NOT_LOGIN,
            ResponseCode.CODE_NOT_AGREE_PRIVACY,
            ResponseCode.SERVER_VERSION_TOO_LOW -> {
                resetCardCounts(0)
                dealCardChange(1, "BOUNDARY_SCENES_CARD")
                dealCardChange(2, "DRINK_CARD")
                dealCardChange(3, "SLEEP_CARD")
            }
            else -> {

            }
        }
    }

    /**
     * Placeholder types are bound synchronously so the slots have views before any LiveData value
     * arrives.
     */
    init {
        // 1> bind first Card data
        dealCardChange(1, "EMPTY_ONE_CARD")

        // 2> bind second Card data
        dealCardChange(2, "EMPTY_TWO_CARD")

        // 3> bind third Card data
        dealCardChange(3, "EMPTY_THIRD_CARD")

        // LiveData requires observeForever to be called on the main thread, and with no lifecycle
        // owner these registrations stay until release() removes them.
        MainThreadUtils2.runOnMainThread {
            myHealthManager.getPositionCardLiveData(1).observeForever(firstCardObserver)
            myHealthManager.getPositionCardLiveData(2).observeForever(secondCardObserver)
            myHealthManager.getPositionCardLiveData(3).observeForever(thirdCardObserver)
            SportHealthStateHelper.getSportHealthStateDistinct().observeForever(healthStateObserver)
        }

        myHealthManager.setBottomSheetCloseCallback(refreshAction)

    }

    /**
     * Zero resets every CardLayoutConfig counter. Any other value decrements the one counter
     * mapped from the type now in slot 1, mirroring the increments in exposeTimeIncrease: if slot
     * 1 holds BMI_CARD, spacing goes from 3 to 2. Unknown types change nothing.
     */
    fun resetCardCounts(position: Int) {
        if (position == 0) {
            CardLayoutConfig.instance.spacing = 0
            CardLayoutConfig.instance.columnCount = 0
            CardLayoutConfig.instance.rowCount = 0
            CardLayoutConfig.instance.paddingTop = 0
            CardLayoutConfig.instance.paddingBottom = 0
            CardLayoutConfig.instance.paddingStart = 0
            CardLayoutConfig.instance.paddingEnd = 0
            CardLayoutConfig.instance.iconSize = 0
            CardLayoutConfig.instance.textSize = 0
        } else {
            val cardType = cardTypes[1]
            Logger.d(TAG, "MY_HEALTH cardType = $cardType")
            when (cardType) {
                "HEART_RATE_CARD" -> CardLayoutConfig.instance.paddingEnd -= 1
                "STRESS_CARD" -> CardLayoutConfig.instance.paddingStart -= 1
                "SLEEP_SPORADIC_CARD" -> CardLayoutConfig.instance.paddingTop -= 1
                "SLEEP_DURATION_CARD" -> CardLayoutConfig.instance.paddingBottom -= 1
                "BODY_TEMPERATURE_CARD" -> CardLayoutConfig.instance.iconSize -= 1
                "BMI_CARD" -> CardLayoutConfig.instance.spacing -= 1
                "BLOOD_OXYGEN_CARD" -> CardLayoutConfig.instance.textSize -= 1
                "BLOOD_SUGAR_CARD" -> CardLayoutConfig.instance.rowCount -= 1
                "BLOOD_PRESSURE_CARD" -> CardLayoutConfig.instance.columnCount -= 1
                else -> {

                }
            }
        }
    }

    /**
     * Data is fetched at once, but the width is read from the slot 1 container inside post, after
     * its queued work runs. Without a container the card width is left unset.
     */
    private fun bindCardData(cardType: String, card: CardView2) {
        Logger.d(TAG, "setDataForCard cardType: $cardType, card: $card")
        val data = myHealthManager.getCardData(cardType)
        val parent = getCardContainerByPos(1)
        if (parent != null) {
            parent.post {
                card.setCardWidth(parent.width)
            }
        }
        card.setData(data)
    }

    override fun onExposeChange(
        position: Int,
        inExpose: Boolean
    ) {
        Logger.d(TAG, "onExposeChange position=$position, inExpose=$inExpose")
        // Readiness comes from the cached or newly created view, and that lookup also rebinds the
        // view's data.
        val isSupported = isCardReady(position, cardTypes[position])
        val cardType = cardTypes[position]

        if (inExpose) {
            //Call the expose method if it appears in the visual window.
            HealthTrackHelper.startExpose(position, cardType)
        } else {
            // Only a finished exposure of a known type counts toward the config counters.
            cardType?.apply {
                exposeTimeIncrease(this)
            }
            HealthTrackHelper.endExpose(position, isSupported)
        }
    }

    private fun dealCardChange(
        position: Int, cardType: String?
    ) {
        Logger.i(TAG, "MY_HEALTH dealCardChange position=$position, cardType=$cardType")
        // Computed against the type the slot held before this change, so the report describes the
        // outgoing card.
        val isSupported = isCardReady(position, cardTypes[position])
        if (cardType == null) {
            HealthTrackHelper.clearCard(position, isSupported)
            return
        }

        // Positions outside 1 to 3 are only reported to tracking, never displayed.
        if (position == 1 || position == 2 || position == 3) {
            cardTypes[position] = cardType
            val view = getCardView(position, cardType)
            if (view != null) {
                cardViews[cardType] = view
            }
            replaceView(view, position)
        }

        HealthTrackHelper.switchCard(position, cardType, isSupported)
    }

    private fun exposeTimeIncrease(cardType: String) {
        Logger.d(TAG, "exposeTimeIncrease -> cardType = %s", cardType)
        HealthTrackHelper.isExposed(1)
        // days between the previous and this exposure
        oldTimestamp = newTimestamp
        newTimestamp = System.currentTimeMillis()
        val daySpace = TimeUtils3.calculateDaysBetween(oldTimestamp, newTimestamp)
        daySpace?.run {
            val day = this
            Logger.d(
                TAG,
                "TimeUtils calculateDaysBetween2Date = %s --- oldTimestamp = %s --- newTimestamp = %s",
                day, oldTimestamp, newTimestamp
            )
            if (day >= 1 && oldTimestamp != 0L) {
                resetCardCounts(0)
            }
        }//Cross-day;

        // Each known type owns one counter. Because the reset above runs first, a new day starts
        // that counter at 1.
        when (cardType) {
            "HEART_RATE_CARD" -> CardLayoutConfig.instance.paddingEnd += 1
            "STRESS_CARD" -> CardLayoutConfig.instance.paddingStart += 1
            "SLEEP_SPORADIC_CARD" -> CardLayoutConfig.instance.paddingTop += 1
            "SLEEP_DURATION_CARD" -> CardLayoutConfig.instance.paddingBottom += 1
            "BODY_TEMPERATURE_CARD" -> CardLayoutConfig.instance.iconSize += 1
            "BMI_CARD" -> CardLayoutConfig.instance.spacing += 1
            "BLOOD_OXYGEN_CARD" -> CardLayoutConfig.instance.textSize += 1
            "BLOOD_SUGAR_CARD" -> CardLayoutConfig.instance.rowCount += 1
            "BLOOD_PRESSURE_CARD" -> CardLayoutConfig.instance.columnCount += 1
            else -> {

            }
        }
    }

    private var oldTimestamp: Long = 0L

    private var newTimestamp: Long = 0L

    /**
     * Returns false for an unknown slot type or for a view that is not a CardView2. Looking the
     * view up may create it and bind its data.
     */
    private fun isCardReady(
        position: Int, cardType: String?
    ): Boolean {
        if (cardType == null) {
            return false
        }

        val view = getCardView(position, cardType)
        return if (view != null && view is CardView2) {
            view.isCardVisible
        } else {
            false
        }
    }

    // 获取 Card View
    private fun getCardView(
        position: Int, cardType: String
    ): View? {
        // Views are cached per type, not per slot, so the same type in two slots shares one view.
        // New views are bound when created and cached CardView2s are rebound on every lookup. A
        // type the helper cannot build, or a result that is not a View, yields null.
        var view: View? = cardViews[cardType]
        if (view == null) {
            val card = HealthCardViewHelper.createCardView(cardType, context)
            if (card != null) {
                (card as? View)?.let { cardViews[cardType] = it }
                bindCardData(cardType, card)
            }
            view = card as? View
        } else if (view is CardView2) {
            bindCardData(cardType, view)
        }
        Logger.d(TAG, "MY_HEALTH getCardView position=$position, cardType=$cardType, view=$view")
        return view
    }

    /**
     * 取消订阅我的健康卡片内数据变化
     */
    fun release() {
        // Runs on the main thread like the registration, so each removal matches its
        // observeForever. It also drops the cached types and views and all tracking state.
        MainThreadUtils2.runOnMainThread {
            SportHealthStateHelper.getSportHealthStateDistinct()
                .removeObserver(healthStateObserver)
            myHealthManager.getPositionCardLiveData(1).removeObserver(firstCardObserver)
            myHealthManager.getPositionCardLiveData(2).removeObserver(secondCardObserver)
            myHealthManager.getPositionCardLiveData(3).removeObserver(thirdCardObserver)

            // 移除注册的回调函数
            myHealthManager.setBottomSheetCloseCallback(null)

            // clear cached card types and views
            cardTypes.clear()
            cardViews.clear()
            HealthTrackHelper.clearAll()
        }
    }

    companion object {
        private const val TAG = "MyHealthView"
    }
}
