/*
 * Hosts one card in a stack, either as a single child card view or, when a secondary entity is
 * given, as two half-height CardItemView children inside a ConstraintLayout. In single-card mode
 * it does its own gesture handling. dispatchTouchEvent records the down point, posts a 450 ms
 * long-press check and, on an unmoved up, calls callback.onTapUp and may open a download page,
 * with an 800 ms throttle against repeated taps. onInterceptTouchEvent takes the gesture for
 * download-recommend cards, for non-top cards while the scene is closed, and after a long press.
 * CardView3 and visibility calls are forwarded to the located child card view, or to both mini
 * views in double mode. ACTION_DOWN resets downloadResultCode, hasPerformedMoveEvent and
 * hasPerformedLongPress, which later events and the posted runnables then read.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.hiboard.R
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackSingleEventStrategy
import kotlin.math.abs
import unnamed.CardBackgroundManager
import unnamed.CardMetaData
import unnamed.CardView3
import unnamed.CardVisibilityListener
import unnamed.FloorHeightConfig
import unnamed.GalleryCardHelper
import unnamed.HiBoardStackItem
import unnamed.HnBlurHelper
import unnamed.PanelAction
import unnamed.RelatableItem
import unnamed.SceneStateController
import unnamed.TrackHelper
import unnamed.ViewClickListener2
import unnamed.collectCards
import unnamed.isDisplayTypeMedium
import unnamed.isDisplayTypeNarrow
import unnamed.isPermanentCardAvailable

/**
 * Card item view in the stack
 *
 * @param cardEntity cardEntity
 * @param secondaryCardEntity secondaryCardEntity
 */
open class BaseCardItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    cardEntity: RelatableItem,
    private val secondaryCardEntity: RelatableItem?,
) : HnStackViewItemView(context, attrs, defStyleAttr), CardView3, CardVisibilityListener {

    /**
     * The setter only stores the value; mini views built in init keep the entity they were created
     * with.
     */
    var cardEntity = cardEntity
        set(value) {
            field = value
        }

    /**
     * Reports only when the scene state code equals PanelAction.CLOSE. The boolean arguments tell
     * whether the stack item has a secondary entity and whether its scene card info is animating,
     * with false when that info is missing. Runs on every single-mode ACTION_DOWN.
     */
    private fun trackCloseExposure() {
        if (SceneStateController.getSceneStateCode() == PanelAction.CLOSE) {
            val lw = hiBoardStackItem
            val wc = lw?.secondaryCardEntity
            trackHelper.trackYoyoCardEvent(
                "4", "0",
                cardEntity, wc != null, hiBoardStackItem?.sceneCardInfo?.isAnimating() ?: false,
                cardViewSize = cardViewSize
            )
        }
    }

    /**
     * 卡片尺寸，包含两个小卡时固定为 2x2
     */
    var cardViewSize: String = "2x4"
        set(value) {
            // In double mode any assigned size is stored as "2x2". The "2x4" initializer bypasses
            // the setter, so that value holds until the first assignment.
            field = if (containDoubleMiniCard) "2x2" else value
        }

    var firstMiniView: CardItemView? = null
    var secondMiniView: CardItemView? = null

    var hiBoardStackItem: HiBoardStackItem? = null
        set(value) {
            // Both mini views are given the same stack item as their container.
            firstMiniView?.hiBoardStackItem = value
            secondMiniView?.hiBoardStackItem = value
            field = value
        }
    var callback: Callback? = null

    var isMasterCard: Boolean = true
    private var longPressRunnable: CheckForLongPressRunnable? = null
    private var hasPerformedLongPress = false
    var hasPerformedMoveEvent = false
    var clickLongPress = false
    var jsCard = false

    /**
     * 处理连续点击产生的问题
     */
    private var tapPending = false
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the move-slop test.
     */
    private var downX = 0f
    private var downY = 0f
    private var resetTapRunnable: ResetTapRunnable? = null
    private var shot = false
    /**
     * A single stable Runnable instance that asks GalleryCardHelper to refresh this view.
     */
    val runnableGalleryCard: Runnable = Runnable {
        GalleryCardHelper.refreshCard(this)
    }
    /**
     * Result of checkAppDownOrRecallAbility for the current gesture. It stays null unless the card
     * is a download recommendation, is passed to the callbacks, and gates openDownloadPage.
     */
    private var downloadResultCode: Int? = null
    private val trackHelper by lazy {
        TrackHelper.getInstance()
    }
    /**
     * Fallback returned by getBackgroundView when no card view is found; it is created on first
     * use.
     */
    private val emptyView: Space by lazy { Space(context) }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // Width and height are read each time the outline is queried, so the rounded clip
                // follows the view's current size.
                outline?.setRoundRect(0, 0, width, height, FloorHeightConfig.getCardRadius())
            }
        }
        clipToOutline = true

        // Double mode builds its two mini cards during construction.
        if (containDoubleMiniCard) {
            addMiniCards()
        }
    }

    /**
     * Cached child card view. It is set when a CardView3 child is added, cleared on removal, and
     * looked up again in getCardView.
     */
    private var cardView: CardView3? = null

    fun setShot(shot: Boolean) {
        this.shot = shot
    }

    /**
     * Every download or recall result is reported; scene cards also get a scene-operation event
     * carrying the same code and data.
     */
    private fun trackSceneEvent(code: Int?, data: String?) {
        val wc = cardEntity
        trackHelper.trackCardResult(wc, code, data, cardViewSize)
        if (wc.isScene) {
            trackHelper.trackSceneOperation(
                "11", wc,
                resultCode = code, actionData = data, cardViewSize = cardViewSize
            )
        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        // A JS card holder marks this view as jsCard and routes its notice clicks to
        // callback.onJsNotice with the latest gesture's download result code.
        if (child is HonorBoardJsViewHolder) {
            jsCard = true
            child.setJsClickNotice(object : HonorBoardJsViewHolder.ClickNotice {
                override fun onNoticeClick(cardAction: String?, cardName: String) {
                    callback?.onJsNotice(downloadResultCode)
                }
            })
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Each mini view handles its own gestures, so the container adds no tap or long-press
        // logic.
        if (containDoubleMiniCard) {
            return super.dispatchTouchEvent(event)
        }

        Logger.d(
            "CardItemView", "%s CardContainer dispatchTouchEvent:%s", "HIBOARD_SCENE_STATE",
            event.actionMasked
        )
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downloadResultCode = null
                downX = event.rawX
                downY = event.rawY
                hasPerformedMoveEvent = false
                // The pending check is removed before a new one is posted, so only one long-press
                // check is pending per gesture.
                cancelLongPress()
                cancelLongPressCheck()
                hasPerformedLongPress = false
                postLongPressCheck()
                if (shot) {
                    Logger.e(
                        "CardItemView",
                        "HIBOARD_SCENE_ADAPTER ACTION_DOWN " + cardEntity.business + " is shot"
                    )
                }
                trackCloseExposure()
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = abs(event.rawX - downX)
                val moveY = abs(event.rawY - downY)
                // For example, with a slop of 24, a down at (100,200) and a move to (110,230),
                // moveY is 30 > 24, so the gesture counts as a move and no long press fires.
                if (moveX > FloorHeightConfig.getTouchSlop() || moveY > FloorHeightConfig.getTouchSlop()) {
                    hasPerformedMoveEvent = true
                    cancelLongPressCheck()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // Undoes any disallow-intercept request made by a long press and marks the gesture
                // as moved so a pending check cannot fire.
                requestDisallowInterceptTouchEvent(false)
                hasPerformedMoveEvent = true
                cancelLongPressCheck()
            }

            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
                Logger.d(
                    "CardItemView",
                    "%s CardContainer:%s",
                    "HIBOARD_SCENE_DATA",
                    hasPerformedLongPress
                )
                // 如果曾经是长按了，无需触发点击了
                if (hasPerformedLongPress.not()) {
                    cancelLongPress()
                    cancelLongPressCheck()
                    // 连续点击的存在，需要做一下节流处理
                    if (!tapPending && !hasPerformedMoveEvent) {
                        handleTapUp()
                        // Returns at once unless the down-time ability check returned 200.
                        openDownloadPage()
                    }
                }
            }
        }

        val dispatch = super.dispatchTouchEvent(event)
        // A down is always reported as consumed, so this view keeps getting move and up even when
        // no child took the down; later events return the children's result.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            return true
        }
        return dispatch
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (containDoubleMiniCard) {
            return super.onInterceptTouchEvent(event)
        }
        // The ability check runs only on the down, and its code is kept for the rest of the
        // gesture.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            val operationResource = cardEntity.operationResource
            if (operationResource?.isDownloadRecommend() == true) {
                // 推荐下载卡片的点击处理
                downloadResultCode = cardEntity.operationResource?.checkAppDownOrRecallAbility()
                if (downloadResultCode == 200) {
                    // 拦截后会同步调用到onTouchEvent()
                    return true
                }
            }
        }
        // While closed, a card that is not in the top stack item intercepts, so its children
        // receive nothing and onTouchEvent consumes the events.
        if (!isValidTopCardInClose()) {
            Logger.e(
                "CardItemView",
                "HIBOARD_SCENE_ADAPTER CardContainer onInterceptTouchEvent, not top, return true"
            )
            return true
        }
        // After a long press the rest of the gesture is intercepted, so children stop seeing it.
        if (hasPerformedLongPress) {
            Logger.d(
                "CardItemView",
                "%s CardContainer dispatchTouchEvent onInterceptTouchEvent long press",
                "HIBOARD_SCENE_DATA"
            )
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun getCardView(): CardView3? {
        if (containDoubleMiniCard) {
            // Double mode has no single card view, so background and metadata calls fall back.
            return null
        }
        val view = cardView as? View
        // The cache is reused only while it is still a direct child; otherwise it is looked up by
        // tag, which gives null if absent.
        if (view == null || view.parent != this) {
            cardView = findViewWithTag<View>(R.string.tag_card_view_holder) as CardView3?
        }
        return cardView
    }

    /**
     * 取消长按
     */
    private fun cancelLongPressCheck() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable)
            longPressRunnable = null
        }
    }

    override fun onCardHide() {
        // Forwards to each mini view's card view if that view implements the listener.
        if (containDoubleMiniCard) {
            (firstMiniView?.getCardView() as? CardVisibilityListener)?.onCardHide()
            (secondMiniView?.getCardView() as? CardVisibilityListener)?.onCardHide()
            return
        }
        val cardView = getCardView()
        if (cardView is CardVisibilityListener) {
            cardView.onCardHide()
        }
    }

    override fun onCardShow() {
        if (containDoubleMiniCard) {
            (firstMiniView?.getCardView() as? CardVisibilityListener)?.onCardShow()
            (secondMiniView?.getCardView() as? CardVisibilityListener)?.onCardShow()
            return
        }
        val cardView = getCardView()
        if (cardView is CardVisibilityListener) {
            cardView.onCardShow()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (containDoubleMiniCard) {
            return
        }
        Logger.d(
            "CardItemView", "HIBOARD_SCENE_SIZE onLayout card=%s, top=%s bottom=%s",
            cardEntity.serviceName, top, bottom
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (containDoubleMiniCard) {
            return
        }

        Logger.d("CardItemView", "%s onSizeChanged h=%s oldh=%s", "HIBOARD_SCENE_SIZE", h, oldh)
    }

    /**
     * 是否包含上下两个小卡
     */
    val containDoubleMiniCard: Boolean get() = secondaryCardEntity != null

    private fun addMiniCards() {
        // Without a secondary entity nothing is built.
        val secondEntity = secondaryCardEntity ?: return
        val miniId1 = View.generateViewId()
        firstMiniView = CardItemView(context, cardEntity = cardEntity).apply {
            id = miniId1
            stackStrategy = HnStackSingleEventStrategy()
            cardViewSize = "1x2"
        }
        val miniId2 = View.generateViewId()
        secondMiniView = CardItemView(context, cardEntity = secondEntity).apply {
            id = miniId2
            stackStrategy = HnStackSingleEventStrategy()
            cardViewSize = "1x2"
        }
        val container = ConstraintLayout(context).apply {
            // The two 0x0 (match-constraint) children form a vertical chain, first above second,
            // and share the container height minus the mini-card gap set as the second's top
            // margin.
            addView(firstMiniView, ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = miniId2
            })
            addView(secondMiniView, ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = miniId1
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                setMargins(0, FloorHeightConfig.getMiniCardGap(), 0, 0)
            })
        }
        addView(container)
    }

    override fun removeAllViews() {
        // Keeps the cache from pointing at a detached view; getCardView looks it up again later.
        super.removeAllViews()
        cardView = null
    }

    override fun removeView(view: View?) {
        super.removeView(view)
        if (view == cardView) {
            cardView = null
        }
    }

    /**
     * 不是收起态，直接返回true；
     * 收起态，且ViewHolder对应卡是卡片栈中的顶层卡，返回true；
     * 收起态，且ViewHolder对应卡不是卡片栈中的顶层卡，返回false
     */
    fun isValidTopCardInClose(): Boolean {
        // For example, when closed and the top item's collected cards have ids [A, B], card C
        // returns false. If the stack view or top item is missing, the list is empty and every
        // card returns false while closed.
        var result = true
        if (SceneStateController.isClose()) {
            val cardId = cardEntity.cardId
            val topItem = CardListAdapter.getStackView()
                ?.getTopStackItemPosition()
                ?.stackItem
            val sceneCardInfo = (topItem as? HiBoardStackItem)?.sceneCardInfo
            val topIdList = sceneCardInfo?.collectCards()?.map { it.cardId } ?: emptyList()
            if (!topIdList.contains(cardId)) {
                Logger.d(
                    "CardItemView",
                    "HIBOARD_SCENE_ADAPTER isValidTopCardInClose cardId=$cardId, topIdList=$topIdList"
                )
                result = false
            }
        }
        return result
    }

    private fun openDownloadPage() {
        // The code is set only by onInterceptTouchEvent on down and cleared on the next down; the
        // result is reported through trackSceneEvent.
        if (downloadResultCode != 200) {
            return
        }

        cardEntity.operationResource?.openAppDownOrRecallPage(object : IDownOrRecallCallback {
            override fun onResult(code: Int?, msg: String?, data: String?) {
                Logger.d(
                    "CardItemView",
                    "%s openAppDownOrRecallPage onResult code: %s data is: %s msg is:%s",
                    "HIBOARD_SCENE_DATA", code, data, msg
                )
                trackSceneEvent(code, data)
            }
        })
    }

    /**
     * 处理点击事件
     */
    private fun handleTapUp() {
        // tapPending stays true until the reused ResetTapRunnable runs 800 ms later.
        tapPending = true
        if (resetTapRunnable == null) {
            resetTapRunnable = ResetTapRunnable()
        }
        postDelayed(resetTapRunnable, 800L)

        // The tap is delivered only while attached and focused; a SecurityException from the
        // callback is logged and swallowed.
        if (parent != null && hasWindowFocus()) {
            try {
                callback?.onTapUp(downloadResultCode)
            } catch (e: SecurityException) {
                Logger.e("CardItemView", e)
            }
        }
    }

    private fun postLongPressCheck() {
        if (longPressRunnable == null) {
            longPressRunnable = CheckForLongPressRunnable()
        }
        // Fires 450 ms after the down unless a slop move, cancel, up or the next down removes it
        // first.
        postDelayed(longPressRunnable, 450L)
    }

    protected fun setCardBackground() {
        // Skipped in double mode and for narrow Gallery cards; otherwise CardBackgroundManager
        // applies the background.
        if (containDoubleMiniCard) {
            return
        }
        if (cardEntity.isDisplayTypeNarrow && cardEntity.business == "Gallery") {
            Logger.i("CardItemView", "HIBOARD_SCENE_GALLERY setCardBackground, cardId is Gallery")
            return
        }

        Logger.d(
            "CardItemView", "HIBOARD_SCENE_BACKGROUND setCardBackground, cardId=" +
            cardEntity.business
        )
        CardBackgroundManager.updateBackground(this)
    }

    /**
     * 设置卡片背景
     */
    fun setWidgetBackground() {
        // Applies only to medium single cards, and only when a permanent card is available for the
        // current size and real-time blur is unsupported.
        if (!cardEntity.isDisplayTypeMedium || containDoubleMiniCard) {
            return
        }
        Logger.d(
            "CardItemView",
            "%s setWidgetBg is %s",
            "HIBOARD_SCENE_BACKGROUND",
            cardEntity.getLogCardId()
        )
        val isPermanentCardAvailable = cardEntity.isPermanentCardAvailable(cardViewSize)
        if (isPermanentCardAvailable && !HnBlurHelper.isSupportRealTimeBlur()) {
            setCardBackground()
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // ViewGroup.addView(child, params) routes through this overload, so any CardView3 child
        // added either way becomes the cached card view.
        super.addView(child, index, params)
        if (child is CardView3) {
            cardView = child
        }
    }

    override fun changeBackgroundColor(color: Int) {
        getCardView()?.changeBackgroundColor(color)
    }

    override fun getBackgroundView(): View {
        return getCardView()?.getBackgroundView() ?: emptyView
    }

    override fun getCardContentView(): View? {
        return getCardView()?.getCardContentView()
    }

    override fun getCardMetaData(): CardMetaData {
        // Without a card view, the CardView3 default metadata is used.
        return getCardView()?.getCardMetaData() ?: super<CardView3>.getCardMetaData()
    }

    override fun isContentReady() = super<CardView3>.isContentReady()

    override fun isSupportBlur(): Boolean = super<CardView3>.isSupportBlur()

    override fun setContentViewChangeListener(listener: ViewClickListener2?) {
        super<CardView3>.setContentViewChangeListener(listener)
    }

    /**
     * Consumes every event that reaches it, including those stolen by onInterceptTouchEvent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 始终消费触摸事件
        return true
    }

    private inner class CheckForLongPressRunnable : Runnable {

        /**
         * 处理长按场景
         */
        override fun run() {
            // Fires only if the view is still attached and focused and the gesture has neither
            // moved nor already long-pressed.
            val inWindow =
                parent != null && hasWindowFocus() && !hasPerformedLongPress && !hasPerformedMoveEvent
            Logger.d(
                "CardItemView",
                "%s CheckForLongPress parent: %s hasWindowFocus=%s hasPerformedLongPress=%s hasPerformedMoveEvent=%s",
                "HIBOARD_SCENE_ANIMATION",
                parent != null,
                hasWindowFocus(),
                hasPerformedLongPress,
                hasPerformedMoveEvent
            )
            if (inWindow) {
                // 禁止父容器拦截后续事件
                requestDisallowInterceptTouchEvent(true)
                val firstStep = try {
                    // The flags are set before the callback, so the rest of the gesture is treated
                    // as a long press even if the callback throws SecurityException; pressed state
                    // is cleared only on success.
                    hasPerformedLongPress = true
                    clickLongPress = true
                    callback?.onLongPress()
                    true
                } catch (e: SecurityException) {
                    Logger.e("CardItemView", e)
                    false
                }
                if (firstStep) {
                    isPressed = false
                }
            }
        }
    }

    /**
     * Callback
     */
    interface Callback {

        /**
         * 卡片点击回调
         */
        fun onTapUp(code: Int?) {}

        /**
         * 卡片长按回调
         */
        fun onLongPress() {}

        /**
         * Js通知点击回调
         */
        fun onJsNotice(code: Int?) {}
    }

    private inner class ResetTapRunnable : Runnable {
        override fun run() {
            // Ends the tap throttle started in handleTapUp.
            tapPending = false
        }
    }

    companion object
}
