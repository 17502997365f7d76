/*
 * A rounded card container that sizes itself from a size type and the available width and plays a
 * spring scale-down/scale-up on press. It routes taps by the bound card's resource type:
 * uninstalled recall apps go to the recall page, "original" and "banner" cards go to the board
 * launcher, and every other card has its touches passed to its children. The card is set through
 * setRecommendPermanent and drives touch routing, click reporting, recent-card saving and the
 * scroll flags. Gesture state recorded on ACTION_DOWN (down point, hit flags, recycler under the
 * finger) is read by later MOVE and UP events. dispatchDrawListener is called after real draws, or
 * 24 ms after the last invalidation, through a private main-thread handler.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.ui.widget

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
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.config.JsCardScrollMode
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.advertisement.domain.model.RecommendPermanent
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import recall.AnimScene
import recall.AnimSceneManager
import recall.CardSizeCalculator
import recall.ClickReporter
import unnamed.ContextProvider
import recall.DebugLog
import recall.HiBoardLauncher
import com.hihonor.intelligent.contract.base.IPermanentStateDispatcher
import recall.LaunchSource
import recall.RecallTracker
import recall.RecallUtils
import recall.RecentCardRepository
import unnamed.ScreenUtils
import recall.SnapshotCanvas
import recall.SpringInterpolator
import recall.getParam
import recall.hc0
import recall.np0
import recall.zt3
import kotlin.math.abs

/**
 * Press animation timing comes from lazily read AnimScene parameters with built-in defaults, and
 * the measured height is kept stable against small changes.
 */
class RecommendContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), DIAware {

    /**
     * Resolved from the global context provider on first use, so that provider must already hold a
     * DIAware context when the dispatcher below is first injected.
     */
    override val di: DI by lazy { (ContextProvider.getContext() as DIAware).di }

    /**
     * These three keys (scene name, layout class, param group) select the press parameters read by
     * springInterpolator, duration and scaleDiff.
     */
    private val pressAnimName: String = "anim_hiboard_press_card"

    private val shadowLayoutClass: String = "hnShadowLayoutImpl"

    private val pressCardKey: String = "pressCard"

    /**
     * Null until setRecommendPermanent is called; while null, dispatchTouchEvent treats the card
     * as resource type "original".
     */
    private var recommendPermanent: IRecommendPermanent? = null

    companion object {
        /**
         * Debounce window in milliseconds for the listener calls posted from invalidation
         * callbacks.
         */
        private const val DISPATCH_DRAW_DELAY = 24L
        /**
         * Heights that differ from the previous measure by less than this many pixels are merged
         * in onMeasure.
         */
        private const val BIGGEST_DIFF = 5
        /**
         * Flags passed unchanged to requestHiBoardToListenParams for "original" taps (7) and
         * "banner" taps (9).
         */
        private const val FLAG_CLICK_FLOOR = 7
        private const val FLAG_CLICK_LARGE = 9
        private const val SCENE_HOME_RECOMMEND_PERMANENT_FLOOR = "RecommendPermanentFloor"
    }

    /**
     * Told on each gesture whether this container should hold touch focus for scrolling its
     * content.
     */
    private val permanentStateDispatcher: IPermanentStateDispatcher by instance()
    /**
     * Starts at 0, so the first measure only merges when the new height is below 5.
     */
    private var lastCalculatedHeight = 0
    /**
     * Each press builds a fresh set and stores it here, so the opposite direction can remove its
     * listeners and cancel it.
     */
    private var scaleUpSet = AnimatorSet()
    private var scaleDownSet = AnimatorSet()
    /**
     * RecyclerView found under the finger on ACTION_DOWN; it is cleared again on UP or CANCEL.
     */
    private var scrollableRecycler: RecyclerView? = null
    private val mRecallUtils by lazy {
        RecallUtils()
    }
    /**
     * Called by saveRecentCardIfNeeded with the card, the current launch source value and null.
     */
    var clickTrackBlock: ((IRecommendPermanent?, String?, String?) -> Unit)? = null

    var dispatchDrawListener: (() -> Unit)? = null
        set(value) {
            handler.removeCallbacksAndMessages(null)
            field = value
        }
    /**
     * animationStartTime is set when the scale-down starts; startScaleUp turns the gap since then
     * into animationElapsed, its own duration.
     */
    private var animationElapsed: Long = 0
    private var animationStartTime: Long = 0
    /**
     * Only assigned here; when true, initAttributes builds borderPaint and dispatchDraw strokes
     * the padded content area.
     */
    private var debugDraw: Boolean = false
    private var borderPaint: Paint? = null
    /**
     * Recomputed by isHagScrollCard every time a card is bound.
     */
    private var hagScrollable = false

    fun getRecommendPermanent(): IRecommendPermanent? = recommendPermanent

    /**
     * After the children draw, a real draw notifies the listener at once and drops any pending
     * debounced notification. Draws into a SnapshotCanvas are skipped, so capturing a snapshot
     * does not itself fire the listener.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (debugDraw) {
            getDrawingRect(contentRect)
            borderPaint?.run {
                // 向 padding 方向收缩画笔宽度一半
                val regression = (strokeWidth * 0.5f).toInt()
                contentRect.left += paddingLeft + regression
                contentRect.top += paddingTop + regression
                contentRect.right -= paddingRight + regression
                contentRect.bottom -= paddingBottom + regression
                canvas?.drawRoundRect(
                    RectF(contentRect),
                    radius,
                    radius,
                    this,
                )
            }
        }
        if (canvas !is SnapshotCanvas) {
            dispatchDrawListener?.invoke()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 触摸分发：按下/抬起时处理按压缩放动画[handlePressAnimation]；
     * 抬起时上报点击，召回资源在此直接处理并消费事件；
     * original/banner 资源直接消费事件；
     * 其余根据是否命中可滑动子控件决定上层 parent 是否拦截。
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        LogUtils.d("RecommendContainerLayout dispatchTouchEvent action ${ev.action}")
        // Runs before any routing, so consumed recall, "original" and "banner" taps still scale
        // down and back up.
        handlePressAnimation(ev)
        when (ev.action) {
            MotionEvent.ACTION_UP -> {
                // A recall tap means the card carries a recall tag and its recall package is not
                // installed.
                val isRecall = recommendPermanent?.recallTag() != null && !HonorCardUtils.isExistOfApp(
                    context,
                    recommendPermanent?.recallPackageName(),
                )
                // The recent-card save, resource report and recall click report all run on every
                // UP, before the recall branch decides whether to consume the event.
                saveRecentCardIfNeeded(isRecall)
                reportResourceEvent()
                RecallTracker.getInstance().reportClick(recommendPermanent?.recallOR())

                if (isRecall) {
                    val checkResult =
                        recommendPermanent?.recallOR()?.checkAppDownOrRecallAbility()
                    LogUtils.i("recall_recommendPermanent recallOR = ${recommendPermanent?.recallOR()}, checkResult = $checkResult")
                    RecallTracker.getInstance().reportCheckResult(checkResult, recommendPermanent)
                    // Only a check result of exactly 200 opens the download/recall page; any other
                    // value is logged and the tap is still consumed.
                    if (checkResult == 200) {
                        recommendPermanent?.recallOR()?.openAppDownOrRecallPage(object :
                            IDownOrRecallCallback {
                            override fun onResult(code: Int?, msg: String?, data: String?) {
                                LogUtils.d(
                                    "recall_recommendPermanent -> downloadOperationService onResult code: $code" +
                                            " data is: $data msg is:$msg",
                                )
                                RecallTracker.getInstance().reportPageResult(
                                    recommendPermanent?.recallOR(),
                                    recommendPermanent,
                                    checkResult,
                                    data,
                                )
                                RecallTracker.getInstance().reportCallbackResult(code, data, recommendPermanent)
                            }
                        })
                    } else {
                        LogUtils.i("recall_recommendPermanent checkAppDownOrRecallAbility failed $checkResult")
                    }
                    // Returning without calling super keeps this UP from reaching the children.
                    return true
                }
            }
        }
        // A missing card or resource type falls back to "original", so an unbound container
        // launches the floor on UP.
        val resourceType: String = recommendPermanent?.resourceType()
            ?: "original"
        when {
            resourceType.equals("original", true) -> {
                if (ev.action == MotionEvent.ACTION_UP) {
                    if (mRecallUtils.isUseHiBoard()) {
                        HiBoardLauncher.launchFloor(ContextProvider.getContext(), SCENE_HOME_RECOMMEND_PERMANENT_FLOOR)
                    } else {
                        mRecallUtils.requestHiBoardToListenParams(FLAG_CLICK_FLOOR) { action, code, result ->
                            RecallTracker.getInstance().reportHiBoardResult(action, code, result)
                        }
                    }
                }
                // Every event of the gesture is consumed here without reaching the children; only
                // UP launches anything.
                return true
            }

            resourceType.equals("banner", true) -> {
                if (ev.action == MotionEvent.ACTION_UP) {
                    if (mRecallUtils.isUseHiBoard()) {
                        HiBoardLauncher.launchDeepLink(ContextProvider.getContext(), recommendPermanent?.deepLink())
                    } else {
                        mRecallUtils.requestHiBoardToListenParams(FLAG_CLICK_LARGE) { action, code, result ->
                            RecallTracker.getInstance().reportHiBoardResult(action, code, result)
                        }
                    }
                }
                return true
            }
        }

        // Card type "2", large native cards and HAG scroll cards have scrollable content, so they
        // negotiate interception with ancestors; all other cards skip to the plain dispatch at the
        // end.
        if (recommendPermanent?.type() == "2" ||
            isLargeNativeCard() || hagScrollable
        ) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Focus is dropped first and only claimed again below if the finger lands on
                    // scrollable content.
                    permanentStateDispatcher.setCardContainerLayoutFocus(false)
                    downX = ev.x
                    downY = ev.y
                    LogUtils.d("ACTION_DOWN isBatteryLCard ${isLargeNativeCard()}")
                    hasScrolled = false
                    var vg: ViewGroup? = null
                    // Only the first child is inspected, and only when it is a ViewGroup.
                    if (childCount > 0) {
                        getChildAt(0).let { if (it is ViewGroup) vg = it }
                    }
                    vg?.let {
                        hasTouchables = it.touchables.size > 0
                        hitScrollable = if (hagScrollable) {
                            true
                        } else {
                            // Raw screen coordinates are used because the hit tests compare
                            // against each child's global visible rect.
                            hitOnListView(it, Point(ev.rawX.toInt(), ev.rawY.toInt()))
                        }
                        DebugLog.d("hit on scrollable $hitScrollable, on touchable $hasTouchables")
                        scrollableRecycler = findRecyclerViewAt(it, Point(ev.rawX.toInt(), ev.rawY.toInt()))
                        permanentStateDispatcher.setCardContainerLayoutFocus(hitScrollable)
                        if (hitScrollable) {
                            // ViewGroup passes requestDisallowInterceptTouchEvent up its parent
                            // chain, so the third ancestor and those above it are blocked, then
                            // the fifth and above are released again. In effect only the third and
                            // fourth ancestors stay blocked.
                            parentDisallow(3, true)
                            parentDisallow(5, false)
                        }
                    }
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                    -> {
                    // Hands interception back to the fourth ancestor and above at the end of any
                    // gesture that claimed scrolling or touchable content.
                    if (hitScrollable || hasTouchables) {
                        parentDisallow(4, false)
                    }
                    scrollableRecycler = null
                    downY = 0f
                    downX = 0f
                }

                MotionEvent.ACTION_MOVE -> {
                    // Both axes use the system touch slop; the hold test compares the gesture age
                    // in ms with pressTimeout (200).
                    val isDx = abs(ev.x - downX) > touchSlop
                    val isDy = abs(ev.y - downY) > touchSlop
                    val longTimeExceedSlop = ev.eventTime - ev.downTime > pressTimeout
                    // Latches true the first time a vertical move passes the slop and stays true
                    // until the next ACTION_DOWN.
                    hasScrolled = if (!hasScrolled) isDy else hasScrolled
                    LogUtils.d(
                        "ACTION_MOVE isBatteryLCard isDx $isDx and isDy $isDy " +
                            "isSlopTime  $longTimeExceedSlop and batteryView?.scrollState ${scrollableRecycler?.scrollState}",
                    )
                    if (hitScrollable) {
                        if (scrollableRecycler != null && isLargeNativeCard()) {
                            // A recycler that is still scrolling or a horizontal drag keeps the
                            // fourth ancestor and above from intercepting, so the inner list keeps
                            // the gesture.
                            if (scrollableRecycler?.scrollState != 0 || isDx) {
                                parentDisallow(4, true)
                                return finishTouch(ev)
                            }
                        }
                        if (isDy) {
                            parentDisallow(4, true)
                            return finishTouch(ev)
                        }
                        // Example with slop 8: down at y=100, move to y=105 after 250 ms leaves
                        // isDy false but the hold test true, so focus is released and ancestors
                        // may intercept again.
                        if (longTimeExceedSlop && !hasScrolled) {
                            permanentStateDispatcher.setCardContainerLayoutFocus(false)
                            parentDisallow(4, false)
                            LogUtils.i("move isDx $isDx and isDy $isDy isSlopTime  $longTimeExceedSlop ")
                        }
                        return finishTouch(ev)
                    }
                    // For content that is touchable but not scrollable, any movement past the slop
                    // or a hold past 200 ms hands the gesture back to the ancestors.
                    if (hasTouchables && (isDx || isDy || longTimeExceedSlop)) {
                        permanentStateDispatcher.setCardContainerLayoutFocus(false)
                        parentDisallow(4, false)
                    }
                }
            }
            return finishTouch(ev)
        }
        // Other cards never hold scroll focus. true is returned whatever the children report, so
        // this view stays the target for the rest of the gesture.
        permanentStateDispatcher.setCardContainerLayoutFocus(false)
        val result = super.dispatchTouchEvent(ev)
        DebugLog.d("RecommendContainerLayout dispatchTouchEvent result=$result")
        return true
    }

    /**
     * Lets the children see the event but always reports it as handled.
     */
    private fun finishTouch(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        DebugLog.d("RecommendContainerLayout dispatchTouchEvent result=$result")
        return true
    }

    /**
     * 向上第 parentSkip 层 parent 发送 disallowIntercept
     * @param parentSkip 向上找的层级
     * @param disallow [ViewGroup.requestDisallowInterceptTouchEvent]参数
     */
    private fun parentDisallow(parentSkip: Int, disallow: Boolean) {
        // The direct parent counts as level 1. For parentSkip 3, the check sees 3 and then 2,
        // moving up twice, so the request lands on the third ancestor. A shorter chain ends at
        // null and nothing is sent; 1 or less targets the direct parent.
        var parent = this.parent
        var parentSkipFromThis = parentSkip
        while (parent != null && parentSkipFromThis-- > 1) {
            parent = parent.parent
        }
        parent?.requestDisallowInterceptTouchEvent(disallow)
    }

    private fun setHagCardScrollStatus(permanent: IPermanent) {
        hagScrollable = isHagScrollCard(permanent)
    }

    /**
     * Only type "3" cards qualify: their package must be listed in JsCardScrollMode.scrollCards,
     * or their scrollFlag must be 2 or 3.
     */
    fun isHagScrollCard(item: IPermanent): Boolean {
        return if (item.type() == "3") {
            if (JsCardScrollMode.scrollCards.indexOf(item.packageName()) > -1) {
                true
            } else {
                if (item.scrollFlag() == 2 || item.scrollFlag() == 3) {
                    true
                } else {
                    false
                }
            }
        } else {
            false
        }
    }

    override fun invalidateChildInParent(location: IntArray?, dirty: Rect?): ViewParent {
        // Each invalidation restarts the 24 ms timer, so the listener fires once after
        // invalidations stop, unless a real dispatchDraw runs first and clears the post.
        val parent = super.invalidateChildInParent(location, dirty)
        return if (dispatchDrawListener == null) {
            parent
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                LogUtils.d("loadCardSnapshotTask-> dispatchDrawListener call by invalidateChildInParent")
                dispatchDrawListener?.invoke()
            }, DISPATCH_DRAW_DELAY)
            parent
        }
    }

    fun startScaleDown() {
        // The running scale-up loses its listeners before it is cancelled, so its cancel callback
        // does not log for this new press.
        scaleUpSet.removeAllListeners()
        scaleUpSet.cancel()
        animationStartTime = System.currentTimeMillis()
        // Example: width 300 px and scaleDiff 12 dp at density 3 gives 36 px, so the target is
        // (300 - 36) / 300 = 0.88. The card shrinks by a fixed pixel amount whatever its width.
        val targetScale = (width - DensityUtils.dp2px(scaleDiff)) / width.toFloat()
        // Starting from the current scale lets an interrupted scale-up reverse smoothly from where
        // it stopped.
        val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", scaleX, targetScale)
        val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", scaleY, targetScale)
        scaleDownSet.removeAllListeners()
        scaleDownSet.cancel()
        scaleDownSet = AnimatorSet()
        scaleDownSet.play(scaleDownX).with(scaleDownY)
        scaleDownSet.interpolator = springInterpolator
        scaleDownSet.duration = duration
        scaleDownSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorDown onAnimationStart ${recommendPermanent?.cardId()}")
            }

            override fun onAnimationEnd(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorDown onAnimationEnd ${recommendPermanent?.cardId()}")
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorDown onAnimationCancel ${recommendPermanent?.cardId()}")
            }

            override fun onAnimationRepeat(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorDown onAnimationRepeat ${recommendPermanent?.cardId()}")
            }
        })

        scaleDownSet.start()
    }

    fun startScaleUp() {
        // Released 120 ms after the press, the scale-up lasts 120 ms; held 400 ms, it is capped at
        // duration (250 by default). Without an earlier scale-down, the start time of 0 makes the
        // gap huge, so the cap applies.
        animationElapsed = System.currentTimeMillis() - animationStartTime
        animationElapsed = if (animationElapsed > duration) duration else animationElapsed
        LogUtils.d("CardContainerLayout animatorDown onAnimationEnded $animationElapsed")

        scaleDownSet.removeAllListeners()
        scaleDownSet.cancel()
        // Both axes animate back to 1 from wherever the scale-down left them.
        val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", scaleX, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", scaleY, 1f)

        scaleUpSet.removeAllListeners()
        scaleUpSet.cancel()
        scaleUpSet = AnimatorSet()
        scaleUpSet.play(scaleUpX).with(scaleUpY)
        scaleUpSet.interpolator = springInterpolator
        scaleUpSet.duration = animationElapsed
        scaleUpSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorUp onAnimationStart ${recommendPermanent?.cardId()}")
            }

            override fun onAnimationEnd(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorUp onAnimationEnd ${recommendPermanent?.cardId()}")
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorUp onAnimationCancel ${recommendPermanent?.cardId()}")
            }

            override fun onAnimationRepeat(animation: Animator) {
                LogUtils.d("RecommendContainerLayout animatorUp onAnimationRepeat ${recommendPermanent?.cardId()}")
            }
        })

        scaleUpSet.start()
    }

    /**
     * Move events leave the scale unchanged; only DOWN starts a shrink, and only UP or CANCEL
     * starts a restore.
     */
    fun handlePressAnimation(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startScaleDown()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startScaleUp()
            }
        }
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * Milliseconds, stored as a float and compared with eventTime minus downTime.
     */
    private val pressTimeout = 200f
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private var hasScrolled = false
    private var hasTouchables = false
    private var hitScrollable = false

    /**
     * Depth-first search of the visible children whose global visible rect holds the point. A
     * RecyclerView is returned without searching inside it, and other ViewGroups are searched
     * recursively. A later matching sibling overwrites an earlier result, even with null. An
     * exception returns whatever was found before it.
     */
    fun findRecyclerViewAt(viewGroup: ViewGroup?, point: Point): RecyclerView? {
        var result: RecyclerView? = null
        try {
            viewGroup?.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (view.visibility == View.VISIBLE) {
                        val location = Rect()
                        view.getGlobalVisibleRect(location)
                        if (location.contains(point.x, point.y)) {
                            result = if (view is RecyclerView) {
                                view
                            } else if (view is ViewGroup) {
                                findRecyclerViewAt(view, point)
                            } else {
                                null
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.d("getRecyclerView exception:$e")
        }
        return result
    }

    /**
     * Stops at the first visible child containing the point. A ListView answers through
     * isListScrollable, and a RecyclerView counts only with more than 6 adapter items. A ViewGroup
     * decides by recursion, and anything else gives false. Exceptions also give false.
     */
    fun hitOnListView(viewGroup: ViewGroup?, point: Point): Boolean {
        try {
            viewGroup?.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (view.visibility == View.VISIBLE) {
                        val location = Rect()
                        view.getGlobalVisibleRect(location)
                        if (location.contains(point.x, point.y)) {
                            if (view is ListView) {
                                return isListScrollable(view)
                            } else if (view is RecyclerView) {
                                if ((view.adapter?.itemCount ?: 0) > 6) {
                                    return true
                                }
                            } else if (view is ViewGroup) {
                                return hitOnListView(view, point)
                            }
                            break
                        }
                    }
                }
            }
            return false
        } catch (e: Exception) {
            LogUtils.d("hitOnListViewOfWidget exception:$e")
            return false
        }
    }

    /**
     * Defaults to "M"; replaced by the styleable value in initAttributes or by setSizeType. "S"
     * and "XS" switch onMeasure to column widths.
     */
    private var sizeType = "M"

    @SuppressLint("Recycle", "CustomViewStyleable")
    fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        attributeSet?.let {
            val typedArray = context.obtainStyledAttributes(it, com.hihonor.intelligent.core.R.styleable.CardContainerLayout)
            typedArray.getString(
                0,
            )?.let { size ->
                sizeType = size
            }
            typedArray.recycle()
        }

        if (debugDraw) {
            borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = resources.getColor(android.R.color.holo_red_light, null)
            }
            borderPaint?.style = Paint.Style.STROKE
            borderPaint?.strokeWidth = 4.0f
        }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, width, height, radius)
                outline.alpha = if (view.background != null) {
                    view.background.alpha / 255.0f
                } else {
                    0.0f
                }
            }
        }
        clipToOutline = true
    }

    /**
     * Same 24 ms debounce as invalidateChildInParent, covering descendants that invalidate through
     * this path.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        if (dispatchDrawListener == null) return
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            LogUtils.d("loadCardSnapshotTask-> dispatchDrawListener call by onDescendantInvalidated")
            dispatchDrawListener?.invoke()
        }, DISPATCH_DRAW_DELAY)
    }

    /**
     * 根据传入sizeType 和宽度计算高度
     * [lastCalculatedHeight] 缓存计算高度, 与新高度差小于[BIGGEST_DIFF]时两者合并取值
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height always comes from CardSizeCalculator rather than the incoming height spec, and
        // the final measured size is always currentMeasuredWidth by calculatedHeight, even if
        // super.onMeasure throws.
        var currentMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // For "S" and "XS" the width becomes one column wide; other sizes keep the parent's width
        // spec.
        val newWidthMeasureSpec = if ("S" == sizeType || "XS" == sizeType) {
            currentMeasuredWidth = calculateItemWidth(currentMeasuredWidth)
            MeasureSpec.makeMeasureSpec(currentMeasuredWidth, MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        var calculatedHeight = CardSizeCalculator.calculateHeight(
            sizeType,
            currentMeasuredWidth,
            itemDecoration,
            ScreenUtils.isLargeScreen(),
        )

        DebugLog.d("RecommendContainerLayout sizeType:$sizeType ,calculateHeight = $calculatedHeight,calculateWidth = $currentMeasuredWidth" +
            ",lastCalculateHeight = $lastCalculatedHeight")
        // Example: last 300, new 303 gives a difference of 3, so the value is merged through
        // zt3.f; a new height of 310 differs by 10 and is used as is.
        if (abs(lastCalculatedHeight - calculatedHeight) < BIGGEST_DIFF) {
            calculatedHeight = zt3.f(lastCalculatedHeight, calculatedHeight)
        }
        lastCalculatedHeight = calculatedHeight

        // Only a positive height is forced on the children as EXACTLY; otherwise they get the
        // parent's original height spec.
        val newHeightMeasureSpec = if (calculatedHeight > 0) {
            MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        try {
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        } catch (e: Exception) {
            LogUtils.e(e, "loadCardSnapshotTask-> cardContainerLayout onMeasure error msg = ${e.message}")
        }
        setMeasuredDimension(currentMeasuredWidth, calculatedHeight)
    }

    var sizeChangeListener: () -> Unit = {}

    /**
     * Only width changes trigger the listener; a change in height alone does not.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            sizeChangeListener.invoke()
        }
    }

    /**
     * True only when a card is bound with size "L", type "1" and native service type "1".
     */
    fun isLargeNativeCard(): Boolean {
        val cardItem = recommendPermanent
        return cardItem != null &&
            cardItem.size() == "L" &&
            cardItem.type() == "1" &&
            cardItem.nativeServiceType() == "1"
    }

    /**
     * A list counts as scrollable unless every adapter item is attached and the first child's top
     * and the last child's bottom both lie within the list. Example: 5 attached children with
     * count 8 gives true. A list with no children, or any exception, gives false.
     */
    fun isListScrollable(listView: ListView): Boolean {
        try {
            val lastVisiblePosition = listView.childCount - 1
            if (lastVisiblePosition < 0) return false
            val firstVisiblePosition = 0
            // 检查第一项是否完全可见
            val firstVisibleItemTop = listView.getChildAt(firstVisiblePosition).top
            val firstItemFullyVisible = firstVisibleItemTop >= 0
            // 检查最后一项是否完全可见
            val lastTop = listView.height
            val lastChild = listView.childCount - 1
            val lastVisibleItemBottom = listView.getChildAt(lastChild).bottom
            val lastItemFullyVisible = lastVisibleItemBottom <= lastTop
            val wholeListVisible = firstItemFullyVisible && lastItemFullyVisible && listView.childCount == listView.count
            return !wholeListVisible
        } catch (e: Exception) {
            LogUtils.d("isScrollable exception:$e")
        }
        return false
    }

    /**
     * Corner radius shared by the debug border and the outline; it is 0 if the provider's context
     * has no resources.
     */
    private val radius by lazy {
        ContextProvider.getContext().resources?.getDimensionPixelSize(R.dimen.ui_15_dip)?.toFloat() ?: 0f
    }

    private val contentRect by lazy { Rect() }

    /**
     * A missing scene leaves every press parameter below at its default.
     */
    private val scene: AnimScene? by lazy { AnimSceneManager.getScene(pressAnimName) }

    /**
     * Stiffness defaults to 410 and damping to 38; both set and restore animations use this one
     * interpolator.
     */
    private val springInterpolator: SpringInterpolator by lazy {
        val stiffness = scene?.getParam(
            shadowLayoutClass,
            pressCardKey,
            "stiffness",
            AnimScene.ParamType.TYPE_FLOAT,
        ) as Float? ?: 410f

        val damping = scene?.getParam(
            shadowLayoutClass,
            pressCardKey,
            "damping",
            AnimScene.ParamType.TYPE_FLOAT,
        ) as Float? ?: 38f
        SpringInterpolator(stiffness, damping)
    }

    /**
     * Read as an int in ms and used as the full scale-down length and the cap on the scale-up
     * length.
     */
    private val duration: Long by lazy {
        val duration = scene?.getParam(
            shadowLayoutClass,
            pressCardKey,
            "duration",
            AnimScene.ParamType.TYPE_INT,
        ) as Int?
        duration?.toLong() ?: 250L
    }

    /**
     * In dp; converted to pixels in startScaleDown.
     */
    private val scaleDiff: Float by lazy {
        val scaleDiff = scene?.getParam(
            shadowLayoutClass,
            pressCardKey,
            "scaleDiff",
            AnimScene.ParamType.TYPE_FLOAT,
        ) as Float? ?: 12f
        scaleDiff
    }

    /**
     * Gap between cards, used both to split columns and by CardSizeCalculator.
     */
    private val itemDecoration: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large)
    }

    /**
     * S/XS 卡片宽度：大屏三列，否则两列，扣除卡片间距
     */
    private fun calculateItemWidth(currentMeasuredWidth: Int): Int {
        // Example: width 1000 and gap 24 give (1000 - 48) / 3 = 317 on a large screen, otherwise
        // (1000 - 24) >> 1 = 488.
        return if (ScreenUtils.isLargeScreen()) {
            (currentMeasuredWidth - (itemDecoration shl 1)) / 3
        } else {
            (currentMeasuredWidth - itemDecoration) shr 1
        }
    }

    /**
     * This private main-looper handler, not View's own, is used by the methods above, so
     * removeCallbacksAndMessages(null) clears only this container's debounced posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Snaps straight to full size without cancelling the running animator sets.
     */
    fun resetScale() {
        if (scaleX != 1f) {
            scaleX = 1f
        }
        if (scaleY != 1f) {
            scaleY = 1f
        }
        LogUtils.d("recommendContainerLayout reset")
    }

    /**
     * Must be called before touches arrive for routing to apply. The view tag makes the card
     * readable from the view itself, and the HAG scroll flag is refreshed for the new card.
     */
    fun setRecommendPermanent(permanent: IRecommendPermanent) {
        this.recommendPermanent = permanent
        setTag(R.id.view_tag_recommend_permanent, permanent)
        setHagCardScrollStatus(permanent)
    }

    /**
     * Does not request a layout, so the new size applies at the next measure.
     */
    fun setSizeType(sizeType: String) {
        LogUtils.d("RecommendPermanentViewModel setSizeType = $sizeType")
        this.sizeType = sizeType
    }

    /**
     * componentPlace is chosen by resource type. "original" and "skeleton" report the type itself,
     * "ad_card" reports the ad id (null unless the card is a RecommendPermanent), and any other
     * type reports the service id. Banners and an unbound container report nothing.
     */
    fun reportResourceEvent() {
        recommendPermanent?.let { permanent ->
            val resType = permanent.resourceType()
            val componentPlace: String?
            when (resType) {
                "original",
                    -> {
                    componentPlace = permanent.resourceType()
                }

                "banner" -> {
                    LogUtils.i("recommend resource type banner not reporting")
                    return
                }

                "skeleton" -> {
                    componentPlace = permanent.resourceType()
                }

                "ad_card" -> {
                    componentPlace = (permanent as? RecommendPermanent)?.ad()?.adId
                }

                else -> {
                    componentPlace = permanent.serviceId()
                }
            }
            ClickReporter.report(
                "1",
                "H00",
                componentPlace,
                permanent.cardId(),
                permanent.classifyInfo(),
                "1",
            )
        }
    }

    /**
     * The click block runs unless shouldSkipRecentCard says otherwise. Separately, the five
     * scene/service/push card types are saved as a recent card on a coroutine, with recent type
     * "1", an empty classifyInfo and pData 0.
     */
    fun saveRecentCardIfNeeded(isRecall: Boolean) {
        if (!shouldSkipRecentCard(isRecall)) {
            clickTrackBlock?.invoke(recommendPermanent, LaunchSource.current().d(), null)
        }
        val type: String? = recommendPermanent?.resourceType()
        if (type.equals("scene_card", ignoreCase = true) ||
            type.equals("second_scene_card", ignoreCase = true) ||
            type.equals("card_service", ignoreCase = true) ||
            type.equals("push_card", ignoreCase = true) ||
            type.equals("non_standard_card", ignoreCase = true)
        ) {
            // The card is captured at click time, before the coroutine runs. type() must be numeric
            // text here.
            val recommendPermanent = this.recommendPermanent
            hc0.b().launch(np0.b()) {
                val serviceId: String = recommendPermanent?.serviceId()
                    ?: ""
                val cardId: String = recommendPermanent?.cardId()
                    ?: ""
                val cardType = recommendPermanent?.type()?.toInt()
                val cardSize = recommendPermanent?.size()
                val serviceName = recommendPermanent?.serviceName()
                val brief = recommendPermanent?.brief()
                val showImgUrl = recommendPermanent?.showImgUrl()
                val packageName = recommendPermanent?.packageName()
                val className = recommendPermanent?.className()
                val showUrl = recommendPermanent?.showUrl()
                val versionCodeUrl = recommendPermanent?.versionCode()
                val rpkDownloadUrl = recommendPermanent?.rpkDownloadUrl()
                val minPlatformVersion = recommendPermanent?.minPlatformVersion()
                val cardName = recommendPermanent?.cardName()
                val appName = recommendPermanent?.appName()
                val pState = recommendPermanent?.pState()
                val pData = RecentCardPermanent(
                    cardId = cardId,
                    classifyInfo = "",
                    serviceId = serviceId,
                    type = cardType,
                    size = cardSize,
                    channelInfo = serviceName,
                    briefInfo = brief,
                    showImgUrl = showImgUrl,
                    packageName = packageName,
                    className = className,
                    showUrl = showUrl,
                    versionCode = versionCodeUrl,
                    rpkDownloadUrl = rpkDownloadUrl,
                    minPlatformVersion = minPlatformVersion,
                    cardName = cardName,
                    appName = appName,
                    pData = 0,
                    pState = pState,
                )
                pData.setRecentType("1")
                RecentCardRepository.save(pData)
            }
        }
    }

    /**
     * Recall taps are never skipped; other taps are skipped only for type "3" cards when
     * LaunchSource.current().c() is 1.
     */
    fun shouldSkipRecentCard(isRecall: Boolean): Boolean {
        return when {
            isRecall -> false
            recommendPermanent?.type() == "3" &&
                    LaunchSource.current().c().toInt() == 1 -> true
            else -> false
        }
    }

    /**
     * Placed after all property initializers, so the styleable size type is not overwritten by the
     * "M" default, and the radius used by the outline can already be read.
     */
    init {
        initAttributes(context, attrs)
    }
}
