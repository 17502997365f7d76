/*
 * Hosts one recommended card in a FrameLayout. It forces the card's size from a size-type string,
 * clips it to a rounded outline, plays a spring press-and-release scale, and routes every touch
 * itself. On ACTION_UP it records clicks and recent cards. For recall cards and for the "original"
 * and "banner" resource types, it consumes the gesture and opens a page instead of passing it to
 * children. For other scrollable cards, it decides between inner scrolling and ancestor
 * interception, using state captured on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
 * Child invalidations are debounced on mainHandler into dispatchDrawListener. Call
 * setRecommendPermanent before touches arrive, since the touch logic reads the model and the
 * isHagScrollable flag it sets.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.config.JsCardScrollMode
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.core.R
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

import unnamed.AnimScene
import unnamed.SceneRegistry2
import unnamed.AppContextProvider
import hiboard.CardContainerView
import hiboard.CardEventReporter
import unnamed.CardMetaData
import hiboard.CardSizeCalculator
import hiboard.CardSpringInterpolator
import hiboard.ClickTrackContext
import hiboard.ContentViewChangeListener
import unnamed.DebugLogger
import unnamed.DeviceTypeHelper
import hiboard.RecallLauncher
import unnamed.RecallReporter
import unnamed.RecallUtils
import hiboard.RecentCardRepository
import hiboard.SnapshotCanvas

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Implements CardContainerView by handing background and content lookup to the child tagged with
 * tag_card_view_holder.
 */
class RecommendContainerLayout : FrameLayout, CardContainerView {

    /**
     * Every constructor calls initAttributes after super, so sizeType, the outline and the
     * clipping are set up whichever way the view is inflated or created.
     */
    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    /**
     * Reused by dispatchDraw for the border rectangle, so no Rect is allocated per frame.
     */
    private val contentRect: Rect by lazy { Rect() }

    /**
     * The setter drops every pending delayed post. Queued runnables read the listener only when
     * they run, so without this a newly set listener would fire for invalidations that happened
     * before it was set.
     */
    var dispatchDrawListener: (() -> Unit)? = null
        set(value) {
            mainHandler.removeCallbacksAndMessages(null)
            field = value
        }
    /**
     * Height chosen by the previous onMeasure, used to damp small changes between passes.
     */
    private var lastMeasuredHeight = 0

    /**
     * Milliseconds since ACTION_DOWN, compared with eventTime minus downTime, after which a still
     * finger hands the gesture back to the ancestor.
     */
    private val slopTimeThreshold: Float = 200f
    private var downX = 0f
    private var downY = 0f
    /**
     * Becomes true once vertical movement passes touchSlop and stays true until the next
     * ACTION_DOWN; horizontal movement never sets it.
     */
    private var isDragged = false
    /**
     * Set on ACTION_DOWN when the finger lands on scrollable content, or always when
     * isHagScrollable is true.
     */
    private var hitScrollable = false
    /**
     * Set on ACTION_DOWN when the first child has any touchable descendants.
     */
    private var hitTouchable = false
    /**
     * Cached result of isScrollableCard for the current model, refreshed by setRecommendPermanent.
     */
    private var isHagScrollable = false

    /**
     * Wall-clock time when the press animation started; startReleaseAnimation derives its duration
     * from it.
     */
    private var animatorStartTime: Long = 0
    private var pressDuration: Long = 0L
    /**
     * RecyclerView under the finger at ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Called by trackCardClick on ACTION_UP with the current model and ClickTrackContext's
     * resource id; this class always passes null for classifyInfo.
     */
    var clickTrackBlock: ((permanent: IRecommendPermanent?, resourceId: String?, classifyInfo: String?) -> Unit)? =
        null

    /**
     * Called from onSizeChanged only when the width changes.
     */
    var sizeChangeListener: () -> Unit = {}

    /**
     * These two helpers are the delayed targets posted by the two invalidation overrides. They
     * read dispatchDrawListener when they run, so a listener cleared in the meantime makes them do
     * nothing.
     */
    private fun runDispatchDrawOnInvalidate(layout: RecommendContainerLayout) {
        Logger.d("RecommendContainerLayout", "loadCardSnapshotTask-> dispatchDrawListener call by invalidateChildInParent")
        layout.dispatchDrawListener?.invoke()
    }

    private fun runDispatchDrawOnDescendantInvalidated(layout: RecommendContainerLayout) {
        Logger.d("RecommendContainerLayout", "loadCardSnapshotTask-> dispatchDrawListener call by onDescendantInvalidated")
        layout.dispatchDrawListener?.invoke()
    }

    /**
     * Falls back to an empty Space when no tagged holder is found, so callers always get a
     * non-null view.
     */
    override fun getBackgroundView(): View {
        return (findViewWithTag<View>(com.hihonor.hiboard.R.string.tag_card_view_holder) as? CardContainerView)
            ?.getBackgroundView() ?: emptyView
    }

    /**
     * Same lookup as getBackgroundView, but with no fallback: it returns null when the holder or
     * its content is missing.
     */
    override fun getCardContentView(): View? {
        return (findViewWithTag<View>(com.hihonor.hiboard.R.string.tag_card_view_holder) as? CardContainerView)
            ?.getCardContentView()
    }

    /**
     * These three overrides call CardContainerView's default implementations explicitly, resolving
     * the interface members rather than any FrameLayout behaviour.
     */
    override fun getCardMetaData(): CardMetaData {
        return super<CardContainerView>.getCardMetaData()
    }

    override fun isContentReady(): Boolean {
        return super<CardContainerView>.isContentReady()
    }

    override fun setContentViewChangeListener(listener: ContentViewChangeListener?) {
        super<CardContainerView>.setContentViewChangeListener(listener)
    }

    /**
     * The width comes from the incoming spec, narrowed to a column width for small sizes. The
     * height is derived by CardSizeCalculator from that width. Both are then forced on the view,
     * whatever the children measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var calculateWidth = MeasureSpec.getSize(widthMeasureSpec)
        var calculateHeight: Int
        val isFold: Boolean = DeviceTypeHelper.isFoldDevice()

        // "S" and "XS" cards take one column: three per row on fold devices, two otherwise, with
        // itemDecoration gaps between them.
        if (sizeType == "S" || sizeType == "XS") {
            // shl 1 doubles the gap and shr 1 halves. For example, with a width of 1000 and
            // itemDecoration 24, a fold device gets (1000 - 48) / 3 = 317, and other devices get
            // (1000 - 24) / 2 = 488.
            calculateWidth = if (isFold) {
                (calculateWidth - (itemDecoration shl 1)) / 3
            } else {
                (calculateWidth - itemDecoration) shr 1
            }
            widthSpec = MeasureSpec.makeMeasureSpec(calculateWidth, MeasureSpec.EXACTLY)
        }

        // The height uses the possibly narrowed width, so a column card's height follows its
        // column width.
        calculateHeight = CardSizeCalculator.calculateHeight(sizeType, calculateWidth, itemDecoration, isFold)
        DebugLogger.log(
            "RecommendContainerLayout sizeType:" + sizeType + " ,calculateHeight = " + calculateHeight +
                ",calculateWidth = " + calculateWidth + ",lastCalculateHeight = " + lastMeasuredHeight
        )
        // Changes under 5 px keep the larger of the old and new heights. With last 300 and new
        // 296, the height stays 300. With new 295 the difference is 5, so 295 is used.
        if (abs(lastMeasuredHeight - calculateHeight) < 5) {
            calculateHeight = lastMeasuredHeight.coerceAtLeast(calculateHeight)
        }

        // Stored even when zero or negative, and compared against on the next pass.
        lastMeasuredHeight = calculateHeight

        var heightSpec = heightMeasureSpec
        // A non-positive height leaves the parent's original height spec for the children.
        if (calculateHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(
                calculateHeight, MeasureSpec.EXACTLY
            )
        }
        // An exception during child measurement is logged and swallowed; the dimensions below are
        // still set.
        try {
            super.onMeasure(widthSpec, heightSpec)
        } catch (e: Exception) {
            Logger.e(
                MACHINE, e, "loadCardSnapshotTask-> cardContainerLayout onMeasure " +
                    "error msg = ${e.message}"
            )
        }
        // Replaces whatever super.onMeasure set, so the view's own size is always calculateWidth
        // by calculateHeight.
        setMeasuredDimension(calculateWidth, calculateHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A change in height alone does not notify sizeChangeListener.
        if (w != oldw) {
            sizeChangeListener.invoke()
        }
    }

    /**
     * Defaults to "M", and is taken from the styleable attribute or setSizeType. It is read only
     * in onMeasure, so a new value applies at the next measure pass.
     */
    private var sizeType: String = "M"

    /**
     * Press-animation duration in milliseconds, read once from the scene's "duration" config, with
     * 250 used when the scene or value is missing. It also caps the release duration.
     */
    private val duration: Long by lazy {
        scene?.let {
            it.getConfigValue<Int>(
                layoutImplName,
                pressCardName,
                "duration", AnimScene.ValueType.TYPE_INT
            ) as Int?
        }?.toLong() ?: 250
    }

    @SuppressLint("Recycle", "CustomViewStyleable")
    fun initAttributes(context: Context, attr: AttributeSet?) {
        attr?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CardContainerLayout)
            sizeType = typedArray.getString(0) ?: "M"
            typedArray.recycle()
        }
        if (drawBorder) {
            borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = resources.getColor(android.R.color.holo_red_light, null)
                style = Paint.Style.STROKE
                strokeWidth = 4f
            }
        }

        outlineProvider = object : ViewOutlineProvider() {
            // The outline is the layout's full size with corner radius. Its alpha follows the
            // background's alpha, scaled from 0..255 to 0..1, so 128 gives about 0.5. With no
            // background the outline alpha is 0.
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, width, height, radius)
                if (view.background != null) {
                    outline.alpha = view.background.alpha / 255.0f
                } else {
                    outline.alpha = 0f
                }
            }
        }
        // Clips children to the rounded outline, so card content cannot draw past the corners.
        clipToOutline = true
    }

    /**
     * Corner radius used by both the outline and the border, read through the app context; it is 0
     * when resources are unavailable.
     */
    private val radius: Float by lazy {
        (AppContextProvider.getAppContext().getResources()
            ?.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_15_dip)?.toFloat() ?: 0f)
    }
    /**
     * Gap between columns subtracted in onMeasure.
     */
    private val itemDecoration: Int by lazy {
        context.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_large)
    }

    /**
     * Debounces invalidations. Each one cancels any pending post and schedules the listener 24 ms
     * later, so a burst of invalidations produces one callback 24 ms after the last. With no
     * listener set, nothing is posted.
     */
    override fun invalidateChildInParent(
        location: IntArray?, dirty: Rect?
    ): ViewParent {
        val invalidated = super.invalidateChildInParent(location, dirty)
        if (dispatchDrawListener == null) {
            return invalidated
        }
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            runDispatchDrawOnInvalidate(this@RecommendContainerLayout)
        }, 24)

        return invalidated
    }

    /**
     * Same debounce as invalidateChildInParent on the same handler, so either path cancels the
     * other's pending post.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        if (dispatchDrawListener == null) {
            return
        }
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            runDispatchDrawOnDescendantInvalidated(this@RecommendContainerLayout)
        }, 24)
    }

    private var drawBorder: Boolean = false
    private var borderPaint: Paint? = null

    /**
     * Draws the optional debug border after the children, inset by the padding and half the stroke
     * width so the stroke stays inside the padded area. A stroke width of 4 gives an extra inset
     * of 2.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (drawBorder) {
            getDrawingRect(contentRect)
            borderPaint?.let { paint ->
                val editPadding = (paint.strokeWidth * 0.5f).toInt()
                contentRect.left += paddingLeft + editPadding
                contentRect.top += paddingTop + editPadding
                contentRect.right -= paddingRight + editPadding
                contentRect.bottom -= paddingBottom + editPadding
                canvas?.drawRoundRect(RectF(contentRect), radius, radius, paint)
            }
        }
        // snapshot rendering does not notify the listener
        if (canvas !is SnapshotCanvas) {
            dispatchDrawListener?.invoke()
            // A real draw has just notified the listener, so pending debounced callbacks are
            // dropped to avoid a second notification.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Replaced by a fresh AnimatorSet on every start. The old set has its listeners removed before
     * cancel, so cancelling it does not log a cancel callback.
     */
    private var animatorDown: AnimatorSet = AnimatorSet()
    private var animatorUp: AnimatorSet = AnimatorSet()

    /**
     * These three names are the keys passed to the scene when reading the press configuration.
     */
    private val pressAnimationName = "anim_hiboard_press_card"
    private val layoutImplName = "hnShadowLayoutImpl"
    private val pressCardName = "pressCard"

    private val recallUtils: RecallUtils by lazy { RecallUtils() }

    /**
     * May be null, in which case every config read below falls back to its hard-coded default.
     */
    private val scene: AnimScene? by lazy { SceneRegistry2.getOrCreateScene(pressAnimationName) }

    /**
     * Amount, in dp, to shrink across the width while pressed; 12 when not configured.
     */
    private val scaleDiff: Float by lazy {
        scene?.let {
            it.getConfigValue<Float>(layoutImplName, pressCardName, "scaleDiff", AnimScene.ValueType.TYPE_FLOAT) as Float?
        } ?: 12f
    }

    /**
     * A single spring, with stiffness 410 and damping 38 by default, shared by the press and
     * release animations.
     */
    private val springInterpolator by lazy {
        CardSpringInterpolator(
            scene?.let {
                it.getConfigValue<Float>(layoutImplName, pressCardName, "stiffness", AnimScene.ValueType.TYPE_FLOAT) as Float?
            } ?: 410f,
            scene?.let {
                it.getConfigValue<Float>(layoutImplName, pressCardName, "damping", AnimScene.ValueType.TYPE_FLOAT) as Float?
            } ?: 38f
        )
    }

    private val touchSlop: Int by lazy {
        ViewConfiguration.get(this@RecommendContainerLayout.getContext()).scaledTouchSlop
    }

    /**
     * Fallback returned by getBackgroundView when no holder child is found.
     */
    private val emptyView: Space by lazy {
        Space(this@RecommendContainerLayout.getContext())
    }

    /**
     * Order matters here. Press feedback runs first for every event. Then ACTION_UP drives click
     * reporting and the recall flow. Then the resource type may consume the event. Only after that
     * does the scroll decision run. The method always returns true, so this view keeps the whole
     * gesture stream; the children's results are only logged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(MACHINE, "RecommendContainerLayout dispatchTouchEvent action " + ev.action)

        handlePressFeedback(ev)

        if (ev.action == MotionEvent.ACTION_UP) {
            // A recall card has a recall tag and a recall package that is not installed.
            val isRecallCard = recommendPermanent?.recallTag() != null && !HonorCardUtils.isExistOfApp(getContext(), recommendPermanent?.recallPackageName())
            // These three reports run for each ACTION_UP before any routing, whether or not the
            // card is a recall card.
            trackCardClick(isRecallCard)
            reportResourceClick()
            RecallReporter.getInstance().reportRecallClick(recommendPermanent?.recallOR())
            if (isRecallCard) {
                val checkRet = recommendPermanent?.recallOR()?.checkAppDownOrRecallAbility()
                Logger.i(MACHINE, "recall_recommendPermanent recallOR = ${recommendPermanent?.recallOR()}, checkResult = $checkRet")
                RecallReporter.getInstance().reportRecallCheck(checkRet, recommendPermanent)
                // Only a check result of 200 opens the download or recall page; any other value is
                // just logged.
                if (checkRet == 200) {
                    recommendPermanent?.recallOR()?.openAppDownOrRecallPage(object :
                        IDownOrRecallCallback {
                        override fun onResult(code: Int?, msg: String?, data: String?) {
                            Logger.d(MACHINE, "recall_recommendPermanent -> downloadOperationService " +
                                "onResult code: $code data is: $data msg is:$msg")
                            RecallReporter.getInstance().reportRecallOpen(recommendPermanent?.recallOR(), recommendPermanent, checkRet, data)
                            RecallReporter.getInstance().reportRecallResult(code, data, recommendPermanent)
                        }
                    })
                } else {
                    Logger.i(MACHINE, "recall_recommendPermanent checkAppDownOrRecallAbility " +
                        "failed $checkRet")
                }
                // Returns before children see the ACTION_UP, so the card's own click handling does
                // not also run.
                return true
            }
        }

        // A missing resource type, including a null model, is treated as "original", so such cards
        // consume every event here.
        val resourceType = recommendPermanent?.resourceType() ?: "original"
        when {
            // Every action is consumed without reaching the children. On ACTION_UP, an authorized
            // user opens the card center, or sees a toast if the recall system is not ready;
            // otherwise authorization is requested and its result reported.
            resourceType.equals("original", ignoreCase = true) -> {
                if (ev.action == MotionEvent.ACTION_UP) {
                    if (recallUtils.hasAuthorized()) {
                        if (!isSystemRecallReady()) {
                            Logger.e(MACHINE, "recall service card center, system not ready")
                            ToastUtils.showMessage(
                                getContext(),
                                getContext().getString(com.hihonor.hiboard.R.string.recall_system_not_ready)
                            )
                            return true
                        }
                        RecallLauncher.openCardCenter(AppContextProvider.getAppContext(), "RecommendPermanentFloor")
                    } else {
                        recallUtils.requestAuthorization(7) { result, scope, authType ->
                            RecallReporter.getInstance().reportAuthResult(result, scope, authType)
                        }
                    }
                }
                return true
            }

            // Handled like "original", but opens the model's deep link and requests authorization
            // with a different code.
            resourceType.equals("banner", ignoreCase = true) -> {
                if (ev.action == MotionEvent.ACTION_UP) {
                    if (recallUtils.hasAuthorized()) {
                        if (!isSystemRecallReady()) {
                            Logger.e(MACHINE, "recall service card center, system not ready")
                            ToastUtils.showMessage(
                                getContext(),
                                getContext().getString(com.hihonor.hiboard.R.string.recall_system_not_ready)
                            )
                            return true
                        }
                        RecallLauncher.openDeepLink(AppContextProvider.getAppContext(), recommendPermanent?.deepLink())
                    } else {
                        recallUtils.requestAuthorization(9) { result, scope, authType ->
                            RecallReporter.getInstance().reportAuthResult(result, scope, authType)
                        }
                    }
                }
                return true
            }
        }

        // Cards that are not type "2", not a large recommend card and not isHagScrollable skip the
        // scroll decision. The shared child-scrolling flag is cleared and each event goes straight
        // to the children.
        if (recommendPermanent?.type() != "2" && !isLargeRecommendCard() && !isHagScrollable) {
            ScrollConflictState.setChildScrolling(false)
            val result = super.dispatchTouchEvent(ev)
            DebugLogger.log("RecommendContainerLayout dispatchTouchEvent result=$result")
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                ScrollConflictState.setChildScrolling(false)
                downX = ev.x
                downY = ev.y
                Logger.d(MACHINE, "ACTION_DOWN isBatteryLCard ${isLargeRecommendCard()}")

                // The hit tests below run only when the first child is a ViewGroup.
                isDragged = false
                val widgetView = if (childCount > 0) getChildAt(0) else null
                if (widgetView is ViewGroup) {
                    hitTouchable = widgetView.touchables.size > 0
                    // Raw coordinates are passed because both hit tests compare them with bounds
                    // from getGlobalVisibleRect.
                    hitScrollable =
                        if (isHagScrollable) true else hitOnScrollableChild(widgetView, Point(ev.rawX.toInt(), ev.rawY.toInt()))
                    DebugLogger.log("hit on scrollable $hitScrollable, on touchable $hitTouchable")
                    this@RecommendContainerLayout.recyclerView = findRecyclerViewAt(
                        widgetView, Point(
                            ev.rawX.toInt(), ev.rawY.toInt()
                        )
                    )
                    // Publishes through ScrollConflictState whether a child is about to scroll.
                    ScrollConflictState.setChildScrolling(hitScrollable)
                    if (hitScrollable) {
                        // When content is scrollable, the ancestor three levels up is told not to
                        // intercept, and the one five levels up is explicitly allowed to again.
                        parent?.parent?.parent?.requestDisallowInterceptTouchEvent(true)
                        parent?.parent?.parent?.parent?.parent?.requestDisallowInterceptTouchEvent(
                            false
                        )
                    }
                }

            }

            MotionEvent.ACTION_MOVE -> {
                // Each axis counts as moved only past touchSlop. isSlopTime becomes true once more
                // than 200 ms have passed since ACTION_DOWN.
                val isDx = abs(ev.x - downX) > touchSlop
                val isDy = abs(ev.y - downY) > touchSlop
                val isSlopTime = (ev.eventTime - ev.downTime) > slopTimeThreshold
                if (!isDragged) {
                    isDragged = isDy
                }
                Logger.d(MACHINE, "ACTION_MOVE isBatteryLCard isDx $isDx and isDy $isDy " + "isSlopTime  $isSlopTime and batteryView?.scrollState ${recyclerView?.scrollState}")
                if (hitScrollable) {
                    // For a large card whose RecyclerView is mid-scroll, or after horizontal
                    // movement past slop, the ancestor four levels up is kept from intercepting.
                    if (recyclerView != null && isLargeRecommendCard() && (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE || isDx)) {
                        // 手动处理滑动
                        parent?.parent?.parent?.parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (isDy) {
                        parent?.parent?.parent?.parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (isSlopTime && !isDragged) {
                        ScrollConflictState.setChildScrolling(false)
                        parent?.parent?.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                        Logger.i(
                            MACHINE, "move isDx $isDx and isDy $isDy isSlopTime  " +
                                "$isSlopTime "
                        )
                    }
                } else if (hitTouchable) { // 表示若点击区域有其他可点击区域，此处View需要检测手势，避免屏蔽滑动事件
                    // Any movement past slop, or a hold past 200 ms, hands interception back to
                    // the ancestor.
                    if (isDx || isDy || isSlopTime) {
                        ScrollConflictState.setChildScrolling(false)
                        parent?.parent?.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Interception is restored only if this gesture blocked it. hitScrollable and
                // hitTouchable are recomputed at the next ACTION_DOWN.
                if (hitScrollable || hitTouchable) {
                    parent?.parent?.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                }
                recyclerView = null
                downY = 0f
                downX = 0f
            }
        }
        // Children get the event only after the interception flags are set; their result does not
        // change the return value.
        val result = super.dispatchTouchEvent(ev)
        DebugLogger.log("RecommendContainerLayout dispatchTouchEvent result=$result")
        return true
    }

    fun isLargeRecommendCard(): Boolean {
        // True only for size "L", type "1" and nativeServiceType "1"; a null model gives false.
        return recommendPermanent.let {
            it != null && it.size() == "L" && it.type() == "1" && it.nativeServiceType() == "1"
        }
    }

    /**
     * Shared by both invalidation paths, dispatchDraw and the listener setter;
     * removeCallbacksAndMessages(null) clears every pending post on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Cancels any running release and scales both axes from the current scale to (width -
     * dp2px(scaleDiff)) / width. For example, width 500 px and 36 px after conversion gives 464 /
     * 500 = 0.928. Starting from the current scale lets an interrupted release continue smoothly.
     */
    fun startPressAnimation() {
        animatorUp.removeAllListeners()
        animatorUp.cancel()
        animatorStartTime = System.currentTimeMillis()
        val originalWidthF = width.toFloat()
        val scaleRatio: Float = (originalWidthF - DensityUtils.dp2px(this.scaleDiff)) / originalWidthF
        val scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X.name, this.scaleX, scaleRatio)
        val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y.name, this.scaleY, scaleRatio)
        animatorDown.removeAllListeners()
        animatorDown.cancel()
        animatorDown = AnimatorSet()
        animatorDown.play(scaleXAnimator).with(scaleYAnimator)
        animatorDown.interpolator = springInterpolator
        animatorDown.duration = this.duration

        // The listener only logs lifecycle events; no behaviour depends on it.
        animatorDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorDown onAnimationStart " + recommendPermanent?.cardId())
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorDown onAnimationEnd " + recommendPermanent?.cardId())
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorDown onAnimationCancel " + recommendPermanent?.cardId())
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorDown onAnimationRepeat " + recommendPermanent?.cardId())
            }
        })
        animatorDown.start()
    }

    /**
     * Springs back to scale 1 over the time the press lasted, capped at duration. A release 100 ms
     * after the press animates for 100 ms, while one after 400 ms is capped at 250 ms by default.
     */
    fun startReleaseAnimation() {
        val duration = elapsedSince(animatorStartTime)
        pressDuration = duration
        if (pressDuration > this@RecommendContainerLayout.duration) {
            pressDuration = this.duration
        }
        Logger.d(MACHINE, "CardContainerLayout animatorDown onAnimationEnded $pressDuration")
        animatorDown.removeAllListeners()
        animatorDown.cancel()
        val scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X.name, this.scaleX, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y.name, this.scaleY, 1f)
        animatorUp.removeAllListeners()
        animatorUp.cancel()
        animatorUp = AnimatorSet()
        animatorUp.play(scaleXAnimator).with(scaleYAnimator)
        animatorUp.interpolator = springInterpolator
        animatorUp.duration = pressDuration

        animatorUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorUp onAnimationStart " + recommendPermanent?.cardId())
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorUp onAnimationEnd " + recommendPermanent?.cardId())
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorUp onAnimationCancel " + recommendPermanent?.cardId())
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(MACHINE, "RecommendContainerLayout animatorUp onAnimationRepeat " + recommendPermanent?.cardId())
            }
        })
        animatorUp.start()
    }

    /**
     * Card model read by touch routing, reporting and the animation logs; null until
     * setRecommendPermanent is called.
     */
    private var recommendPermanent: IRecommendPermanent? = null

    fun getRecommendPermanent(): IRecommendPermanent? = recommendPermanent

    /**
     * Also stores the model as a view tag under view_tag_recommend_permanent, and refreshes
     * isHagScrollable so the next gesture uses the new card's scroll rules.
     */
    fun setRecommendPermanent(recommendPermanent: IRecommendPermanent) {
        this.recommendPermanent = recommendPermanent
        setTag(com.hihonor.hiboard.R.id.view_tag_recommend_permanent, recommendPermanent)

        setHagCardScrollStatus(recommendPermanent)
    }

    fun handlePressFeedback(event: MotionEvent) {
        // ACTION_DOWN presses, ACTION_UP or ACTION_CANCEL releases, and ACTION_MOVE leaves the
        // current animation running.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startPressAnimation()
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> startReleaseAnimation()
        }
    }

    // the last visible child under the point decides the result
    fun findRecyclerViewAt(view: ViewGroup, point: Point): RecyclerView? {
        // Visible children are searched depth-first in index order, and each later hit overwrites
        // found. If a RecyclerView and a later overlapping plain FrameLayout both contain the
        // point, the result is null.
        var found: RecyclerView? = null
        // An exception is logged, and whatever had been found before it is returned.
        try {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child.visibility != VISIBLE) continue
                val rect = Rect()
                child.getGlobalVisibleRect(rect)
                if (rect.contains(point.x, point.y)) {
                    found = when (child) {
                        is RecyclerView -> child
                        is ViewGroup -> findRecyclerViewAt(child, point)
                        else -> null
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d(MACHINE, "getRecyclerView exception:$e")
        }
        return found
    }

    /**
     * Unlike findRecyclerViewAt, this returns on the first visible child containing the point. A
     * RecyclerView counts as scrollable only with more than 6 adapter items, and a null adapter
     * gives false. Exceptions give false.
     */
    fun hitOnScrollableChild(widgetView: ViewGroup, point: Point): Boolean {
        try {
            for (i in 0 until widgetView.childCount) {
                val child = widgetView.getChildAt(i)
                if (child.visibility == VISIBLE) {
                    val rect = Rect()
                    child.getGlobalVisibleRect(rect)
                    if (rect.contains(point.x, point.y)) {
                        return when (child) {
                            is ListView -> isListViewScrollable(child)
                            is RecyclerView -> child.adapter?.itemCount?.let { it > 6 } == true
                            is ViewGroup -> hitOnScrollableChild(child, point)
                            else -> false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d(MACHINE, "hitOnListViewOfWidget exception:$e")
        }
        return false
    }

    /**
     * A list is not scrollable only when its first child's top and last child's bottom are inside
     * its bounds and every adapter item has a child view. With 5 items, 5 children, last bottom
     * 400, height 500 and top 0, it returns false; with 8 items and 5 children it returns true. An
     * empty list or an exception gives false.
     */
    fun isListViewScrollable(listView: ListView): Boolean {
        return try {
            val lastVisibleItemView =
                listView.getChildAt(listView.childCount - 1) ?: return false

            if (lastVisibleItemView.bottom <= listView.height && listView.getChildAt(0).top >= 0) {
                if (listView.childCount == listView.count) {
                    return false
                }
            }
            true
        } catch (e: Exception) {
            Logger.d(MACHINE, "isScrollable exception:$e")
            false
        }
    }

    /**
     * Does not request a layout; the new size applies at the next onMeasure.
     */
    fun setSizeType(sizeType: String) {
        Logger.d(MACHINE, "RecommendPermanentViewModel setSizeType = $sizeType")
        this.sizeType = sizeType
    }

    fun reportResourceClick() {
        // The resource id depends on the resource type. "original" and "skeleton" report the type
        // string itself. "banner" reports nothing. "ad_card" uses the ad's id when the model is a
        // RecommendPermanent, otherwise null. Other types use serviceId. Matching is
        // case-sensitive, unlike the routing in dispatchTouchEvent.
        val permanent = recommendPermanent ?: return
        val resourceId: String? = when (permanent.resourceType()) {
            "original" -> permanent.resourceType()
            "skeleton" -> permanent.resourceType()
            "banner" -> {
                Logger.i(MACHINE, "recommend resource type banner not reporting")
                return
            }

            "ad_card" -> (permanent as? RecommendPermanent)?.ad()?.adId

            else -> permanent.serviceId()
        }

        CardEventReporter.reportClick(
            "1",
            "H00",
            resourceId,
            permanent.cardId(),
            permanent.classifyInfo(),
            "1"
        )
    }

    /**
     * Negative or zero differences become 0, so the release duration is never negative.
     */
    fun elapsedSince(animatorStartTime: Long): Long {
        val duration = System.currentTimeMillis() - animatorStartTime
        return if (duration <= 0L) 0L else duration
    }

    fun resetScale() {
        // Writes happen only when the scale differs from 1, so an unscaled view is left untouched.
        if (this.scaleX != 1f) {
            this.scaleX = 1f
        }
        if (this.scaleY != 1f) {
            this.scaleY = 1f
        }
        Logger.d(MACHINE, "recommendContainerLayout reset")
    }

    fun trackCardClick(isRecallCard: Boolean) {
        // The tracking block runs unless shouldSkipClickTrack says otherwise. Then, only for the
        // five listed resource types, the card is saved as a recent card in the background.
        val hasDispatch = shouldSkipClickTrack(isRecallCard)
        if (!hasDispatch) {
            clickTrackBlock?.invoke(recommendPermanent, ClickTrackContext.current().resourceId, null)
        }

        val resourceType = recommendPermanent?.resourceType()
        if (!"scene_card".equals(resourceType, ignoreCase = true) &&
            !"second_scene_card".equals(resourceType, ignoreCase = true) &&
            !"card_service".equals(resourceType, ignoreCase = true) &&
            !"push_card".equals(resourceType, ignoreCase = true) &&
            !"non_standard_card".equals(resourceType, ignoreCase = true)
        ) return

        // The model is copied into a local first, so a later setRecommendPermanent does not change
        // what the coroutine saves.
        val recommendPermanent = this.recommendPermanent
        // The coroutine runs on Dispatchers.IO, so the RecentCardPermanent build and the
        // repository write happen off the main thread.
        MainScope().launch(Dispatchers.IO) {
            val recommendSingle = recommendPermanent?.serviceId().orEmpty()
            val cardId = recommendPermanent?.cardId().orEmpty()
            val permanent = RecentCardPermanent(
                cardId,
                "",
                recommendSingle,
                recommendPermanent?.type()?.toInt(),
                null,
                recommendPermanent?.size(),
                recommendPermanent?.serviceName(),
                recommendPermanent?.brief(),
                recommendPermanent?.showImgUrl(),
                recommendPermanent?.packageName(),
                recommendPermanent?.className(),
                recommendPermanent?.showUrl(),
                recommendPermanent?.versionCode(),
                recommendPermanent?.rpkDownloadUrl(),
                recommendPermanent?.minPlatformVersion(),
                recommendPermanent?.cardName(),
                recommendPermanent?.appName(),
                0,
                recommendPermanent?.pState()
            )
            permanent.setSourceType("1")
            RecentCardRepository.saveRecentCard(permanent)
        }
    }

    /**
     * Recall cards are always tracked. Other cards are skipped only when they are type "3" and the
     * current page mode is 1.
     */
    fun shouldSkipClickTrack(isRecallCard: Boolean) = if (isRecallCard) {
        false
    } else {
        recommendPermanent?.type() == "3" && ClickTrackContext.current().pageMode == 1
    }

    private fun setHagCardScrollStatus(recommendPermanent: IPermanent) {
        isHagScrollable = isScrollableCard(recommendPermanent)
    }

    /**
     * Only type "3" cards can scroll: either their package is listed in
     * JsCardScrollMode.scrollPackages(), or their scrollFlag is 2 or 3. All other cards give
     * false.
     */
    fun isScrollableCard(iPermanent: IPermanent): Boolean {
        var isScrollableCard = false
        if (iPermanent.type() == "3") {
            isScrollableCard = JsCardScrollMode.scrollPackages().indexOf(iPermanent.packageName()) > -1
            if (!isScrollableCard) {
                if (iPermanent.scrollFlag() == 2) {
                    isScrollableCard = true
                } else if (iPermanent.scrollFlag() == 3) {
                    isScrollableCard = true
                }
            }
        }
        return isScrollableCard
    }

    companion object {
        /**
         * Log tag used by most log calls in this class.
         */
        private const val MACHINE = "RecommendContainerLayout"
    }

}
