/*
 * Wraps one card view in a FrameLayout that sizes it, shrinks it on press, reports taps and saves
 * the tapped card as a recent card. It also decides, gesture by gesture, whether the enclosing
 * list may take the touch away. The IPermanent bound through permanent drives most of these
 * choices. Its type and scroll flag decide whether the card counts as scrollable, and its fields
 * fill the analytics map and the recent-card snapshot. dispatchTouchEvent is the hub: on each
 * event it runs tap reporting, the press animation under low load and the recent-card save, then
 * settles interception with the parent chain for scrollable, battery, type "2" or stacked cards.
 * Most CardView3 methods delegate to the child found by getCardView, and onMeasure fixes the
 * height from the size type read in initAttrs.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Space

import androidx.core.view.children
import androidx.recyclerview.widget.IDragView
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.config.JsCardScrollMode
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.core.R as CoreR
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

import java.util.LinkedHashMap

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AnalyticsDelegate
import unnamed.AnimScene
import unnamed.CardInfoUtils2
import unnamed.CardMetaData
import unnamed.CardUtils
import unnamed.CardView3
import unnamed.CardVisibilityListener
import unnamed.DebugLogUtils
import unnamed.DeviceConfig
import unnamed.DeviceInfoProvider
import unnamed.DispatcherHolder
import unnamed.DragStateHolder
import unnamed.ExposureInfo2
import unnamed.HiBoardAnimSceneUtil
import unnamed.HiBoardState
import unnamed.HiBoardStatus
import unnamed.LiteOsUtil
import unnamed.RecentCardRepositoryHolder
import unnamed.RingAnimator
import unnamed.RingAnimatorManager
import unnamed.SceneRegistry
import unnamed.ScrollBackInterpolator
import unnamed.TaskReportUtil
import unnamed.PermanentValidator
import unnamed.TpInfo
import unnamed.AppContext.globalContext

/**
 * Implements CardView3 mostly by forwarding to the wrapped child card. It implements IDragView
 * through isDragCover, the ring animation and the stack view accessors, and CardVisibilityListener
 * by passing show and hide on to the child.
 */
class CardContainerLayout : FrameLayout, ExposureInfo2, CardView3, IDragView,
    CardVisibilityListener {
    /**
     * Bound data that extra returns for exposure tracking; each assignment also sets exposureTag
     * as this view's tag.
     */
    var exposureBindData: Any? = null
        set(value) {
            setTag(exposureTag)
            field = value
        }
    /**
     * Exposure state required by ExposureInfo2; nothing in this class reads it.
     */
    override var exposurePercent: Int? = null
    override var visiblePercent: Int = 0
    override var visibilityFromDirection: Int = 0
    override var exposureTime: Long = 0

    override var itemType: String? = null
    override var position: Int = 0
    /**
     * Backing field for isDragCover, set true in onDragCover and false in onDragUncover.
     */
    private var dragCover: Boolean = false
    /**
     * RecyclerView found under the finger on ACTION_DOWN; ACTION_MOVE reads it for battery cards,
     * and ACTION_UP or ACTION_CANCEL clears it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Cached child card; addView sets it, removeView and removeAllViews clear it, and getCardView
     * checks it again before each use.
     */
    private var cardView: CardView3? = null

    /**
     * Last card width computed in onMeasure; zero or less means the parent's height spec was kept.
     */
    private var cardWidth: Int = 0
    var cardType: String? = null
    private var batteryLCard: Boolean = false

    /**
     * Derived from the bound card in the permanent setter; when true, every ACTION_DOWN counts as
     * a hit on scrollable content without running the hit test.
     */
    private var scrollableCard = false
    /**
     * Down position in this view's own coordinates, because ev.x and ev.y are local; ACTION_MOVE
     * measures its deltas from it.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Set on ACTION_DOWN: hitScrollable when the finger lands on scrollable content or on a stack
     * with more than one child, hasTouchables when the content view holds any touchable view.
     */
    private var hitScrollable = false
    private var hasTouchables = false
    /**
     * Latches true once vertical movement passes touchSlop in the current gesture, so a later
     * pause cannot turn a vertical scroll into a long-press handover.
     */
    private var dyMoved = false

    fun setBatteryLCard(batteryLCard: Boolean) {
        this.batteryLCard = batteryLCard
    }

    /**
     * The JVM accessor names are changed so they do not clash with the explicit getPermanent and
     * setPermanent functions below.
     */
    @get:JvmName("getPermanentValue") @set:JvmName("setPermanentValue")
    var permanent: IPermanent? = null
        set(value) {
            // Storing a card also tags the view with it and recomputes scrollableCard; a null
            // assignment only clears the field.
            field = value
            value?.let {
                setTag(R.id.view_tag_permanent, it)
                setHagCardScrollStatus(it)
            }
        }

    fun getPermanent(): IPermanent? = permanent

    /**
     * Fallback for getBackgroundView when the child supplies no background; it is created once, on
     * first use.
     */
    private val emptyView by lazy { Space(context) }
    fun setPermanent(permanent: IPermanent) {
        this.permanent = permanent
    }

    /**
     * Size type from the layout attribute, "M" when absent; onMeasure passes it to
     * CardUtils.calculateCardWidth.
     */
    private var cardSizeType: String = "M"

    /**
     * All three constructors go through initAttrs, so the size type is read however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        this.initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.initAttrs(context, attrs)
    }

    private fun setHagCardScrollStatus(card: IPermanent) {
        this.scrollableCard = checkScrollable(card)
    }

    /**
     * Only type "3" cards can scroll. Such a card scrolls when its package is in
     * JsCardScrollMode.scrollCardPackages, or else when its scroll flag is 2 or 3. For example, a
     * type "3" card from an unlisted package with flag 1 returns false.
     */
    fun checkScrollable(card: IPermanent): Boolean {
        if (card.type() != "3") {
            return false
        }
        val index: Int = JsCardScrollMode.scrollCardPackages.indexOf(card.packageName())
        if (index > -1) {
            // 直接卡 list
            return true
        }
        val scrollFlag = card.scrollFlag()
        return (scrollFlag != null && scrollFlag == 2) || (card.scrollFlag() == 3)
    }

    /**
     * Delegates to the descendant tagged with the card-view-holder string resource id. It falls
     * back to the CardView3 default when no such descendant exists or it is not a CardView3.
     */
    override fun isSupportBlur(): Boolean {
        val holder = findViewWithTag<View>(R.string.tag_card_view_holder) as? CardView3
        return holder?.isSupportBlur() ?: super.isSupportBlur()
    }

    /**
     * Supplies tp_id and tp_name for click reports and the save-card task report.
     */
    private val trackParams = TpInfo()
    /**
     * Shared, insertion-ordered parameter map reused by every click report; reportCardClick clears
     * it first so keys from an earlier report, such as dist_pkg, do not carry over.
     */
    private val eventParams = LinkedHashMap<String, String>()

    /**
     * 初始化自定义属性
     */
    fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        // Without attributes nothing is read and no size tag is set, so cardSizeType stays "M".
        if (attributeSet != null) {
            var typedArray: TypedArray? = null
            try {
                typedArray =
                    context.obtainStyledAttributes(attributeSet, CoreR.styleable.CardContainerLayout)
                // Index 0 is the first attribute of the CardContainerLayout styleable; the value
                // is also stored as a view tag for other code to read.
                this.cardSizeType = typedArray.getString(0) ?: "M"
                setTag(R.id.view_tag_size_type, this.cardSizeType)
            } catch (e: Exception) {
                Logger.e(
                    "CardContainerLayout",
                    e
                )
            } finally {
                typedArray?.recycle()
            }
        }
    }

    /**
     * True only for type "3" cards when CardInfoUtils2 reports version info whose first value is
     * 1; handleCardTapUp then skips the click report.
     */
    fun isExpressCardVisible(): Boolean {
        return "3" == this.permanent?.type()
                && CardInfoUtils2.getVersionInfo().first == 1
    }

    /**
     * animStartTime marks when the press-down animation began; startUpAnimation turns the time
     * elapsed since then into animDuration.
     */
    private var animStartTime = 0L
    private var animDuration = 0L
    /**
     * Both sets are replaced each time an animation starts; the initial empty sets only absorb the
     * first removeAllListeners and cancel calls.
     */
    private var animatorDown = AnimatorSet()
    private var animatorUp = AnimatorSet()

    /**
     * Press animation parameters are read once per process from the anim_hiboard_press_card scene
     * and shared by every instance; each one falls back to a constant when the scene or the value
     * is missing.
     */
    companion object {
        private val pressDuration: Long by lazy {
            val animDuration = pressAnim?.let {
                HiBoardAnimSceneUtil.readAnimParam(
                    it, "hnShadowLayoutImpl",
                    "pressCard", "duration", AnimScene.ValueType.TYPE_INT
                ) as Int?
            }
            // Falls back to 250 ms when the scene yields no duration.
            animDuration?.toLong() ?: 250L
        }
        // The ui_20_dip dimension in pixels, passed to the card width calculation in onMeasure.
        private val dip20 by lazy {
            globalContext.resources.getDimensionPixelSize(R.dimen.ui_20_dip)
        }

        // How many dp the card loses across its width on press, 12 by default.
        private val pressScaleDiff by lazy {
            return@lazy pressAnim?.let {
                HiBoardAnimSceneUtil.readAnimParam(
                    it, "hnShadowLayoutImpl",
                    "pressCard", "scaleDiff", AnimScene.ValueType.TYPE_FLOAT
                ) as Float?
            } ?: 12f
        }

        private val pressAnim: AnimScene? by lazy {
            SceneRegistry.getOrCreateScene("anim_hiboard_press_card")
        }

        // Spring interpolator built from stiffness and damping, 410 and 38 by default; both press
        // animations use it.
        private val pressSpring by lazy {
            return@lazy ScrollBackInterpolator(
                pressAnim?.let {
                    HiBoardAnimSceneUtil.readAnimParam(
                        it, "hnShadowLayoutImpl",
                        "pressCard", "stiffness", AnimScene.ValueType.TYPE_FLOAT
                    ) as Float?
                } ?: 410f,
                pressAnim?.let {
                    HiBoardAnimSceneUtil.readAnimParam(
                        it, "hnShadowLayoutImpl",
                        "pressCard", "damping", AnimScene.ValueType.TYPE_FLOAT
                    ) as Float?
                } ?: 38f,
            )
        }

        // System touch slop in pixels; ACTION_MOVE counts movement only beyond it.
        private val touchSlop by lazy {
            ViewConfiguration.get(globalContext).scaledTouchSlop
        }
    }

    /**
     * Shrinks the card on press. The end scale makes the width lose pressScaleDiff dp: on a 1000
     * px wide card at density 3, 12 dp is 36 px, giving (1000 - 36) / 1000 = 0.964 on both axes.
     */
    fun startDownAnimation() {
        // Listeners are removed before cancel so the cancel callback of the replaced animation
        // does not fire its log.
        animatorUp.removeAllListeners()
        animatorUp.cancel()
        // Recorded so the release animation can last as long as the press did.
        animStartTime = System.currentTimeMillis()
        val endScale = (width.toFloat() - DensityUtils.dp2px(pressScaleDiff)) / width
        val animX: Animator =
            ObjectAnimator.ofFloat(this, "scaleX", scaleX, endScale)
        val animY: Animator =
            ObjectAnimator.ofFloat(this, "scaleY", scaleY, endScale)
        animatorDown.removeAllListeners()
        animatorDown.cancel()
        // A fresh set is built each time because the start and end scales depend on the current
        // scale and width.
        animatorDown = AnimatorSet()
        animatorDown.play(animX).with(animY)
        animatorDown.interpolator = pressSpring
        animatorDown.duration = pressDuration
        animatorDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorDown onAnimationStart ${permanent?.cardId()}"
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorDown onAnimationEnd ${permanent?.cardId()}"
                )
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorDown onAnimationCancel ${permanent?.cardId()}"
                )
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorDown onAnimationRepeat ${permanent?.cardId()}"
                )
            }
        })
        animatorDown.start()
    }

    /**
     * Returns the scale to 1 from wherever the press animation left it. The duration mirrors how
     * long the press lasted, capped at pressDuration: a tap released after 100 ms springs back in
     * 100 ms, while a 400 ms press with the 250 ms default springs back in 250 ms.
     */
    fun startUpAnimation() {
        animDuration = elapsedSince(animStartTime)
        if (animDuration > pressDuration) {
            animDuration = pressDuration
        }
        Logger.d(
            "CardContainerLayout",
            "CardContainerLayout animatorDown onAnimationEnded $animDuration"
        )
        // Stopping the down animation first keeps the two sets from driving the scale at the same
        // time.
        animatorDown.removeAllListeners()
        animatorDown.cancel()
        val animX: Animator =
            ObjectAnimator.ofFloat(this, "scaleX", scaleX, 1.0f)
        val animY: Animator =
            ObjectAnimator.ofFloat(this, "scaleY", scaleY, 1.0f)
        animatorUp.removeAllListeners()
        animatorUp.cancel()
        animatorUp = AnimatorSet()
        animatorUp.play(animX).with(animY)
        animatorUp.interpolator = pressSpring
        animatorUp.duration = animDuration
        animatorUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorUp onAnimationStart ${permanent?.cardId()}"
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorUp onAnimationEnd ${permanent?.cardId()}"
                )
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorUp onAnimationCancel ${permanent?.cardId()}"
                )
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(
                    "CardContainerLayout",
                    "CardContainerLayout animatorUp onAnimationRepeat ${permanent?.cardId()}"
                )
            }
        })
        animatorUp.start()
    }

    /**
     * Clamps at zero, so a clock moved backwards yields no negative duration.
     */
    fun elapsedSince(start: Long): Long {
        val elapsed = System.currentTimeMillis() - start
        return if ((elapsed <= 0L)) 0L else elapsed
    }

    /**
     * dispatchTouchEvent calls this only when LiteOsUtil reports low load; on release the card is
     * not restored while DragStateHolder reports a drag in progress.
     */
    fun handleDragEvent(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startDownAnimation()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!DragStateHolder.isDragging()) {
                    startUpAnimation()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 父列表动画进行中且未拖动时，恢复未缩回原位的卡片
                val parentView = parent
                // Only a RecyclerView parent is checked; the card must also still be shrunk on
                // some axis and must not be tagged as the dragging view.
                if (parentView is RecyclerView && parentView.itemAnimator?.isRunning == true
                    && "true" != getTag(R.id.tag_dragging_view)
                    && (scaleX < 1f || scaleY < 1f)
                ) {
                    startUpAnimation()
                }
            }
        }
    }

    /**
     * Reports only on ACTION_UP and not while the view carries the dragging tag "true"; a card
     * that PermanentValidator rejects reports nothing.
     */
    @SuppressLint("SuspiciousIndentation")
    fun handleCardTapUp(ev: MotionEvent) {
        // 拖动卡片（生成快捷按钮）和涟漪未结束时不触发点击上报、点击跳转、保存快捷卡片事件
        if ((MotionEvent.ACTION_UP == ev.action) && "true" != this.getTag(R.id.tag_dragging_view)) {
            if (checkValidCard()) {
                // 非层叠卡片上报卡片事件
                if (!isStackView) {
                    permanent?.let {
                        StackPermanentManager.getInstance().reportCardEvent("1", it, "")
                    }
                }
                //快应用快捷编排卡不上报
                if (!isExpressCardVisible()) {
                    reportCardClick()
                }
                // The task report runs for every valid tap, express cards included.
                reportSaveCardEvent()
            }
        }
    }

    /**
     * Builds and sends event 880501103. The map is cleared first; clickSupport, when given, is
     * sent as qe_click, and the A/B fields appear only when the card has them.
     */
    fun reportCardClick(clickSupport: String? = null) {
        eventParams.clear()
        this.fillCommonParams(permanent)
        eventParams["event_type"] = "1"

        if (clickSupport != null) {
            eventParams["qe_click"] = clickSupport
        }

        this.fillJumpParams()

        // The position comes from PermanentEventManager by card id, not from the position field of
        // this view.
        eventParams["position"] =
            PermanentEventManager.instance
                .getCardPosition(permanent?.cardId())
                .toString()

        permanent?.cardAbTestExpRule()?.expGroupId()?.let {
            eventParams["exp_group_id"] = it
        }
        permanent?.cardAbTestExpRule()?.expConfCode()?.let {
            eventParams["policy_id"] = it
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880501103",
            eventParams
        )
    }

    /**
     * 返回曝光绑定的数据
     */
    override val extra: Any?
        get() = this.exposureBindData

    /**
     * Reuses the ring animator already registered for this view, or creates and registers one, so
     * repeated covers expand the same ring.
     */
    override fun onDragCover() {
        isDragCover = true
        Logger.d("CardContainerLayout", "hiboard_drag onDragCover")
        //增加涟漪动画效果
        val animator: RingAnimator = RingAnimatorManager.getInstance().findAnimatorByView(this)
            ?: RingAnimator(this)
                .also { RingAnimatorManager.getInstance().addAnimator(it) }
        animator.animateToExpand()
    }

    override fun onDragUncover() {
        Logger.d("CardContainerLayout", "hiboard_drag onDragUncover")
        //结束扩散动画
        val animator: RingAnimator? = RingAnimatorManager.getInstance().findAnimatorByView(this)
        animator?.animateToNormal()
        isDragCover = false
    }

    /**
     * Each added CardView3 replaces the cached card, so when several are added the last one wins
     * until getCardView checks again.
     */
    override fun addView(view: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(view, index, params)
        if (view is CardView3) {
            cardView = view
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        cardView = null
    }

    /**
     * Clears the cache only when the removed view is the cached card; other removal paths are
     * caught later by the parent check in getCardView.
     */
    override fun removeView(view: View?) {
        super.removeView(view)
        if (view == cardView) {
            cardView = null
        }
    }

    /**
     * Writes the fields that every report shares into eventParams. A null card or card field is
     * sent as an empty string, card_source as 0 and frequency_control as false.
     */
    fun fillCommonParams(card: IPermanent?) {
        eventParams["tp_id"] = trackParams.tpId
        eventParams["tp_name"] = trackParams.tpName
        eventParams["floor"] = "3"
        eventParams["card_id"] = card?.cardId() ?: ""
        eventParams["card_name"] = card?.cardName() ?: card?.cardName() ?: ""
        eventParams["card_type"] = cardType ?: ""
        eventParams["card_size"] = card?.size() ?: ""
        eventParams["service_id"] = card?.serviceId() ?: ""
        eventParams["service_name"] = card?.serviceName() ?: ""
        eventParams["card_source"] = (card?.cardSource() ?: 0).toString()
        eventParams["qe_ver"] = CardInfoUtils2.getVersionInfo().second
        eventParams["frequency_control"] =
            (card?.isFrequencyControl?.toString() ?: "false")
        eventParams["frequency_control_id"] =
            card?.frequencyCtrlInfoList()?.toString() ?: ""
        eventParams["card_uid"] = card?.cardUid() ?: ""
        eventParams["service_uid"] = card?.serviceUid() ?: ""
        eventParams["channel_id"] = "002001001000"
        // express_bind is added only for type "2" cards whose class lies in the express widget
        // package.
        if ("2" == card?.type()) {
            if (card.className().startsWith("com.hihonor.servicecardcenter.feature.express.presentation.widget.")) {
                val expressShortcutName = StackPermanentManager.getInstance().expressHasBind
                eventParams["express_bind"] = expressShortcutName
            }
        }
        // "0" only when the collapse dispatcher is in its collapsed state and the mine section is
        // visible, otherwise "1".
        eventParams["collapse_status"] =
            if (CardCollapseDispatcher.isCollapseState && HiBoardState.isMineVisible()) "0" else "1"
    }

    /**
     * Picks the jump target package. For a type "2" express widget on a device where
     * DeviceInfoProvider is unsupported it is this app's own package. Other type "2" cards use the
     * card's package, every other type uses the card's distPkgName, and with no card it stays
     * empty.
     */
    fun fillJumpParams() {
        var distPkgName: CharSequence = ""
        //jumpInfo参数上报
        if (this.permanent?.type() == "2") {
            if (this.permanent?.className()?.startsWith(
                    "com.hihonor.servicecardcenter.feature.express.presentation.widget."
                ) == true
                && !DeviceInfoProvider.isSupported()
            ) {
                distPkgName = globalContext.packageName
            } else if (this.permanent != null) {
                distPkgName = this.permanent!!.packageName() ?: ""
            }
        } else if (this.permanent != null) {
            distPkgName = this.permanent!!.distPkgName ?: ""
        }
        eventParams["jump_package_source"] = "1"
        eventParams["jump_package_name"] = "$distPkgName"

        // Type "3" cards keep the package name but clear the source, and they send no dist, media
        // or landing fields.
        if ("3" == permanent?.type()) {
            eventParams["jump_package_source"] = ""
            return
        }
        // Without a target package, only the two jump_package keys are sent.
        if (distPkgName.isEmpty()) {
            return
        }
        eventParams["dist_pkg"] = "$distPkgName"
        val mediaPkgName: String = globalContext.packageName
        eventParams["media_pkg"] = "$mediaPkgName"
        eventParams["landing_page"] = "1"
    }

    /**
     * Reports task "1" with the tracking point id and the card's service id, card id and classify
     * info; these may be null when no card is bound.
     */
    fun reportSaveCardEvent() {
        TaskReportUtil.reportTask(
            "1",
            this.trackParams.tpId, this.permanent?.serviceId(),
            this.permanent?.cardId(), this.permanent?.classifyInfo(), null
        )
    }

    /**
     * Show and hide are forwarded only when the child card itself listens for visibility.
     */
    override fun onCardHide() {
        (getCardView() as? CardVisibilityListener)?.onCardHide()
    }

    override fun onCardShow() {
        (getCardView() as? CardVisibilityListener)?.onCardShow()
    }

    fun checkValidCard(): Boolean {
        return PermanentValidator.isValidPermanent(permanent)
    }

    /**
     * On every event, tap reporting, the press animation under low load and the recent-card save
     * run first, independently of the interception logic below.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        handleCardTapUp(ev)
        if (LiteOsUtil.instance.isLowLoad()) {
            handleDragEvent(ev)
        }

        saveRecentCardOnUp(ev)

        // Plain cards never take part in interception: the drag flag is cleared on every event and
        // the event goes straight to the children.
        if (!(cardType == "2" || batteryLCard || scrollableCard || getStackView() != null)) {
            DragStateHolder.setInDrag(false)
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // For a stack view still in touch on ACTION_UP, the grandparent is asked not to
                // intercept. Otherwise, if this gesture had claimed the touch, the parent may
                // intercept again.
                if (isStackView && HiBoardStatus.instance.isInTouch && ev.action == MotionEvent.ACTION_UP) {
                    parent?.parent?.requestDisallowInterceptTouchEvent(true)
                } else if (hitScrollable || hasTouchables) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                // Reset for the next gesture; the down point goes back to zero on both axes.
                recyclerView = null
                downY = 0f
                downX = downY
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = ev.x - downX
                val isDx = abs(rawX) > touchSlop
                val rawY = ev.y - downY
                val isDy = abs(rawY) > touchSlop
                // More than 200 ms since the down event counts as a held press.
                val isSlopTime = ev.eventTime - ev.downTime > 200f
                if (!dyMoved) {
                    dyMoved = isDy
                }
                Logger.d(
                    "CardContainerLayout",
                    "ACTION_MOVE isBatteryLCard isDx $isDx and isDy $isDy isSlopTime  $isSlopTime and batteryView?.scrollState ${recyclerView?.scrollState}"
                )
                // With scrollable content under the finger, a battery card keeps the touch while
                // its RecyclerView scrolls or the finger moves sideways. Any card keeps it on
                // vertical movement. A press held past 200 ms with no vertical movement so far
                // clears the drag flag and lets the parent intercept.
                if (hitScrollable) {
                    if (recyclerView != null && batteryLCard && (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE || isDx)) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (isDy) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (isSlopTime && !dyMoved) {
                        DragStateHolder.setInDrag(false)
                        parent?.requestDisallowInterceptTouchEvent(false)
                        Logger.i(
                            "CardContainerLayout",
                            "move isDx:$isDx and isDy:$isDy isSlopTime:$isSlopTime "
                        )
                    }
                } else if (hasTouchables && (isDx || isDy || isSlopTime)) {
                    // Touchable-only content gives up the gesture as soon as the finger passes the
                    // slop in either direction or the press lasts more than 200 ms.
                    DragStateHolder.setInDrag(false)
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // Each gesture starts with the drag flag off and the vertical latch reset.
                DragStateHolder.setInDrag(false)
                downX = ev.x
                downY = ev.y
                Logger.i(
                    "CardContainerLayout",
                    "ACTION_DOWN isBatteryLCard ${batteryLCard}, permanent=${permanent?.simpleString()}"
                )
                dyMoved = false
                // hitScrollable and hasTouchables are recomputed here only when the content view
                // is a ViewGroup.
                this.getCardContentView()?.run {
                    if (this is ViewGroup) {
                        hasTouchables = this.touchables.size > 0

                        // Scrollable cards skip the hit test; other cards test the raw screen
                        // point against list content inside the widget.
                        hitScrollable = if (scrollableCard) {
                            true
                        } else {
                            hitOnListViewOfWidget(this,
                                Point(ev.rawX.toInt(), ev.rawY.toInt()))
                        }
                        DebugLogUtils.logDebug(
                            "hit on scrollable $hitScrollable, on touchable $hasTouchables"
                        )
                        // Kept for ACTION_MOVE, where a battery card checks whether this
                        // RecyclerView is scrolling.
                        recyclerView = findRecyclerView(
                            this, Point(
                                ev.rawX.toInt(),
                                ev.rawY.toInt()
                            )
                        )
                        DragStateHolder.setInDrag(hitScrollable)
                        if (hitScrollable) {
                            // The first request travels up the whole parent chain. The second
                            // allows interception again from the grandparent upward, so the block
                            // stays on this view and its direct parent.
                            this@CardContainerLayout.requestDisallowInterceptTouchEvent(true)
                            this@CardContainerLayout.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                this.getStackView()?.let {
                    // The stack receives this card's current height as its closed-state height.
                    it.hnStackInfo.setCloseStateCardHeight(height)
                    // A stack with more than one child is treated as scrollable whatever the
                    // content hit test found.
                    if (it.childCount > 1) {
                        hitScrollable = true
                    }
                    DragStateHolder.setInDrag(hitScrollable)
                    Logger.d(
                        "CardContainerLayout",
                        "dispatchTouchEvent is hnStackView isFocusable = $hitScrollable"
                    )
                    if (hitScrollable) {
                        requestDisallowInterceptTouchEvent(true)
                        parent?.parent?.requestDisallowInterceptTouchEvent(false)
                        StackPermanentManager.getInstance()
                            .showIndicator(it)
                    }
                } ?: run {
                    // A card that has a stack id but no stack child is only logged.
                    val stackId = permanent?.getStackId()
                    if (!stackId.isNullOrEmpty()) {
                        Logger.w(
                            "CardContainerLayout",
                            "hnStackView is null but stackId notNull, children=${children.toList()}"
                        )
                    }
                }
            }
        }
        // The result is only logged and is returned unchanged.
        return super.dispatchTouchEvent(ev).apply {
            DebugLogUtils.logDebug("dispatchTouchEvent result=${this}")
        }
    }

    /**
     * Walks every visible child whose global visible rect contains the screen point, recursing
     * into ViewGroups. There is no early exit, so each containing child overwrites the result and
     * the last one in child order decides; a plain view there yields null. An exception is logged,
     * and whatever was found so far is returned.
     */
    fun findRecyclerView(group: ViewGroup, position: Point): RecyclerView? {
        var recyclerView: RecyclerView? = null
        try {
            val size: Int = group.childCount
            var i: Int = 0
            while (i < size) {
                val child: View = group.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    val rect: Rect = Rect()
                    child.getGlobalVisibleRect(rect)
                    if (rect.contains(position.x, position.y)) {
                        if (child is RecyclerView) {
                            recyclerView = child
                        } else if (child is ViewGroup) {
                            recyclerView = findRecyclerView(child, position)
                        } else {
                            recyclerView = null
                        }
                    }
                }
                i++
            }
        } catch (e: Exception) {
            Logger.d("CardContainerLayout", "getRecyclerView exception:$e")
        }
        return recyclerView
    }

    /**
     * Unlike findRecyclerView, stops at the first visible child that contains the point. A
     * ListView counts when isListScrollable says so, a RecyclerView when its adapter has more than
     * six items (seven yes, six no), a ViewGroup by recursion, and any other view never.
     */
    fun hitOnListViewOfWidget(group: ViewGroup, position: Point): Boolean {
        var hitOn = false
        try {
            val size: Int = group.childCount
            var i : Int = 0
            while (i < size) {
                val child: View = group.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    val rect: Rect = Rect()
                    child.getGlobalVisibleRect(rect)
                    if (rect.contains(position.x, position.y)) {
                        if (child is ListView) {
                            hitOn = isListScrollable(child)
                        } else if (child is RecyclerView) {
                            val itemCount: Int = child.adapter?.itemCount ?: 0
                            hitOn = itemCount > 6
                        } else if (child is ViewGroup) {
                            hitOn = hitOnListViewOfWidget(child, position)
                        }
                        break
                    }
                }
                i++
            }
        } catch (e: Exception) {
            Logger.d("CardContainerLayout", "hitOnListViewOfWidget exception:$e")
        }
        return hitOn
    }

    /**
     * Scrollable when the content overflows: the last laid-out child ends below the list, the
     * first starts above it, or there are fewer child views than adapter items, as with 8 children
     * for 10 items. An empty list is not scrollable.
     */
    fun isListScrollable(listView: ListView): Boolean {
        return try {
            val lastIndex: Int = listView.childCount - 1
            if (lastIndex < 0) {
                return false
            }
            val lastView: View = listView.getChildAt(lastIndex)
            lastView.bottom > listView.height
                    || listView.getChildAt(0).top < 0
                    || listView.childCount != listView.count
        } catch (exception: Exception) {
            Logger.d("CardContainerLayout", "isScrollable exception:$exception")
            false
        }
    }

    /**
     * Uses the same ACTION_UP and dragging-tag guard as handleCardTapUp, so one valid tap both
     * reports and saves.
     */
    fun saveRecentCardOnUp(ev: MotionEvent) {
        // 拖动卡片（生成快捷按钮）和涟漪未结束时不触发点击上报、点击跳转、保存快捷卡片事件
        if ((MotionEvent.ACTION_UP == ev.action) && "true" != this.getTag(R.id.tag_dragging_view)) {
            if (checkValidCard()) {
                // The save runs on the default dispatcher, off the touch thread. Fields of
                // permanent are read on the touch thread before the coroutine starts.
                val recentCard =
                        RecentCardPermanent(
                            serviceId = this@CardContainerLayout.permanent?.serviceId() ?: "",
                            cardId = this@CardContainerLayout.permanent?.cardId() ?: "",
                            type = NumberUtils.toIntSafely(this@CardContainerLayout.permanent?.type()),
                            size = this@CardContainerLayout.permanent?.size(),
                            serviceName = this@CardContainerLayout.permanent?.serviceName(),
                            brief = this@CardContainerLayout.permanent?.brief(),
                            showImgUrl = this@CardContainerLayout.permanent?.showImgUrl(),
                            showPackageName = this@CardContainerLayout.permanent?.packageName(),
                            showClassName = this@CardContainerLayout.permanent?.className(),
                            showUrl = this@CardContainerLayout.permanent?.showUrl(),
                            versionCode = this@CardContainerLayout.permanent?.versionCode(),
                            rpkDownloadUrl = this@CardContainerLayout.permanent?.rpkDownloadUrl(),
                            minPlatformVersion = this@CardContainerLayout.permanent?.minPlatformVersion(),
                            cardName = this@CardContainerLayout.permanent?.cardName(),
                            appName = this@CardContainerLayout.permanent?.appName(),
                            pState = this@CardContainerLayout.permanent?.pState(),
                            classifyInfo = this@CardContainerLayout.permanent?.classifyInfo()
                        ).apply {
                            // The snapshot's resource is set to "3" before it is handed to the
                            // repository.
                            resource = "3"
                        }
                // A new scope is created for each save and is not tied to the lifetime of this
                // view.
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    RecentCardRepositoryHolder.instance.saveRecentCard(recentCard)
                }
            }
        }
    }

    /**
     * Scans the children again for the first CardView3 whenever the cached card is null or no
     * longer a direct child, which covers removals that bypass the overridden methods.
     */
    override fun getCardView(): CardView3? {
        if ((cardView as? View)?.parent != this) {
            cardView = children.find { it is CardView3 } as? CardView3
        }
        return cardView
    }

    /**
     * Like isSupportBlur, targets the tagged holder rather than getCardView; with no such holder
     * nothing changes.
     */
    override fun changeBackgroundColor(alpha: Int) {
        (findViewWithTag<View>(R.string.tag_card_view_holder) as? CardView3)?.changeBackgroundColor(alpha)
    }

    /**
     * Never returns null: falls back to the lazily created empty Space.
     */
    override fun getBackgroundView(): View {
        (getCardView()?.getBackgroundView())?.let {
            return it
        } ?: return emptyView
    }

    override fun getCardContentView(): View? {
        return getCardView()?.getCardContentView()
    }

    /**
     * Falls back to the default CardView3 metadata when there is no child card.
     */
    override fun getCardMetaData(): CardMetaData {
        return getCardView()?.getCardMetaData() ?: super.getCardMetaData()
    }

    /**
     * Non-null only when the child card is a HiBoardManualStackView.
     */
    fun getStackView(): HiBoardManualStackView? {
        return getCardView() as? HiBoardManualStackView
    }

    /** The stack view shown in this container, in the property form that the drag code reads. */
    @get:JvmName("stackViewValue")
    val stackView: HiBoardManualStackView?
        get() = getStackView()

    /**
     * Also decides whether tap reports skip the stack card event and whether ACTION_UP may keep
     * the grandparent from intercepting.
     */
    override val isStackView: Boolean
        get() = getCardView() is HiBoardManualStackView

    override fun toString(): String {
        return "CardContainerLayout(permanent=$permanent, cardType=$cardType, position=${position})"
    }

    /**
     * Exposes dragCover to IDragView callers.
     */
    override var isDragCover: Boolean
        get() = dragCover
        set(value) {
            this.dragCover = value
        }

    /**
     * When the computed card width is positive, the height is forced to exactly that value
     * whatever the parent allowed; a width of 300 px yields an exact 300 px height. The width spec
     * is passed on unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)
        val cardWidth =
            CardUtils.calculateCardWidth(this.cardSizeType, width, dip20, DeviceConfig.isLandscapeTablet(globalContext))
        this.cardWidth = cardWidth

        var heightMeasureSpecInner = heightMeasureSpec
        if (cardWidth > 0) {
            heightMeasureSpecInner = MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY)
        }
        // The stack receives the full measured width and the same height this layout will use, or
        // the parent's height size when no card width was computed.
        getStackView()?.let {
            val stackHeight = if (this.cardWidth <= 0) MeasureSpec.getSize(heightMeasureSpec) else this.cardWidth
            it.dispatchSizeChange(width, stackHeight)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpecInner)

    }
}
