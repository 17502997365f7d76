/*
 * Card cell of a staggered scene list that sizes itself from its measured width, tracks a long
 * press and times how long its card is on screen. Measuring derives a height from the span count
 * and item spacing, stores it in the injected view params and posts the height plus extra height
 * on the "card_height_reset" bus when that sum changes. The touch methods arm the long-press
 * handler on a down inside the card and reset it on an up, a cancel or a move beyond the touch
 * slop. Window visibility changes start and end an exposure on the card entity, and endExposure
 * adds the elapsed time to the card info and merges it into the expose manager's collected cards.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.children
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import com.hihonor.intelligent.widget.recyclerView.CustomStaggeredLayoutManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.CardEntity
import unnamed.CardExposeManager
import unnamed.CardOutlineProvider
import unnamed.CardRadiusInitializer
import unnamed.DiContextHolder
import unnamed.DiLazyInitializer
import unnamed.ExposeRunnable
import unnamed.FloorState
import unnamed.ItemDecorationInitializer
import unnamed.LayoutUtils
import unnamed.Logger
import unnamed.LongPressHandler
import unnamed.MoveEventObserver
import unnamed.cardType

class CardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DIAware {
    private val longPressHandler = LongPressHandler(this)
    override val di: DI by lazy(DiLazyInitializer)
    override val diContext: DIContext<*>
        get() = DiContextHolder.diContext
    /**
     * A null trigger leaves the injected instances below to be resolved on first access.
     */
    override val diTrigger: DITrigger?
        get() = null
    private val exposeManager: CardExposeManager by instance()
    private val viewParams: CardViewParams by instance()
    private val mainPage: IMainPage by instance()
    /**
     * Card bound to this view; while it is null, the touch-down check and exposure timing do
     * nothing.
     */
    var cardEntity: CardEntity? = null
    /**
     * Stays 0 until the first attach reads the scaled touch slop, so hit tests before that use the
     * exact visible bounds.
     */
    private var touchSlop = 0
    private val moveEventObserver = MoveEventObserver(this)
    /**
     * Stops the move observer from being registered twice, since init registers it before the
     * first attach.
     */
    private var moveObserverRegistered = false

    init {
        setOutlineProvider(CardOutlineProvider(this))
        clipToOutline = true
        LiveEventBus.get("move_event", Boolean::class.java).observeForever(moveEventObserver)
        moveObserverRegistered = true
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debugLogger.info("onAttachedToWindow")
        if (!moveObserverRegistered) {
            LiveEventBus.get("move_event", Boolean::class.java).observeForever(moveEventObserver)
            moveObserverRegistered = true
        }
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Logger.debugLogger.debug("CardItemView set visibility to: $visibility")
    }

    override fun onDetachedFromWindow() {
        Logger.debugLogger.info("onDetachedFromWindow")
        // observeForever is not tied to a lifecycle, so the observer stays registered until it is
        // removed here; clearing the flag lets the next attach register it again.
        LiveEventBus.get("move_event", Boolean::class.java).removeObserver(moveEventObserver)
        moveObserverRegistered = false
        super.onDetachedFromWindow()
    }

    /**
     * Called on each down in onInterceptTouchEvent, so a long press scheduled by an earlier
     * gesture is dropped before a new one is armed.
     */
    override fun cancelLongPress() {
        super.cancelLongPress()
        longPressHandler.reset()
    }

    fun isPointInView(
        view: View,
        globalX: Float,
        globalY: Float,
        slopX: Int,
        slopY: Int
    ): Boolean {
        // Expands the view's on-screen rectangle by the slop on every side, so bounds
        // (100,200)-(300,400) with slop 8 become (92,192)-(308,408) and a raw point at (305,250)
        // still counts as inside. Both coordinates are truncated to ints.
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        rect.inset(-slopX, -slopY)
        return rect.contains(globalX.toInt(), globalY.toInt())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The result of super is replaced by true on a down, so this view keeps getting the rest
        // of the gesture even when no child consumes it; other actions return what super returned.
        var retValue = super.dispatchTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                cardEntity?.let {
                    val cardType = it.cardInfo.cardType()
                    // A substring match on the card type string marks GPS permission as first in
                    // the view params.
                    if (cardType.contains("permission-permission-gps")) {
                        viewParams.isPermissionGpsFirst = true
                    }
                }
                retValue = true
            }
        }
        return retValue
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> longPressHandler.reset()
        }
        // While the handler is marked cancelled, the event is intercepted by returning true, so
        // children get no more of it, and the handler is reset.
        if (longPressHandler.cancelled) {
            longPressHandler.reset()
            return true
        }
        // Matched against the unmasked action, so downs and ups of extra pointers fall through
        // every branch.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val x: Float = ev.rawX.toFloat()
                val y: Float = ev.rawY.toFloat()
                cancelLongPress()
                // Schedule the long press only when the touch starts inside the card
                longPressHandler.run {
                    if (isPointInView(this@CardItemView, x, y, touchSlop, touchSlop)) {
                        // The runnable is created once and then reused; it is posted on the
                        // handler's host after the handler's long-press timeout.
                        val delay = longPressTimeout
                        cancelled = false
                        if (pendingRunnable == null) {
                            pendingRunnable = LongPressRunnable()
                        }
                        host.postDelayed(pendingRunnable, delay.toLong())
                    }
                }
            }

            MotionEvent.ACTION_UP -> longPressHandler.reset()
            MotionEvent.ACTION_MOVE -> {
                val ex = ev.rawX.toFloat()
                val ey = ev.rawY.toFloat()
                // A move that ends farther than the touch slop outside the card abandons the
                // pending long press.
                if (!isPointInView(this, ex, ey, touchSlop, touchSlop)) {
                    longPressHandler.reset()
                }
            }

            MotionEvent.ACTION_CANCEL -> longPressHandler.reset()
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Repeats the up, cancel and move checks for events delivered to this view itself rather than
     * to a child.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> longPressHandler.reset()
            MotionEvent.ACTION_MOVE -> {
                val ex: Float = event.rawX.toFloat()
                val ey: Float = event.rawY.toFloat()
                if (!isPointInView(this, ex, ey, touchSlop, touchSlop)) {
                    longPressHandler.reset()
                }
            }

            MotionEvent.ACTION_CANCEL -> longPressHandler.reset()
        }
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // Fallback for when the main list has no CustomStaggeredLayoutManager: 3 spans on a pad, 2
        // in portrait and 3 in landscape.
        val spanCount =
            mainLayoutManager?.spanCount
                ?: if (LayoutUtils.isPad()) 3 else if (!LayoutUtils.isLandscape(context)) 2 else 3
        // The height equals one column width. With width 1000 and spacing 24, three spans give
        // (1000 - 48) / 3 = 317 and two give (1000 - 24) shr 1 = 488. Any span count other than 3
        // uses the halving formula.
        val cardHeight = if (spanCount == 3) (measuredWidth - itemDecoration * 2) / 3 else
            (measuredWidth - itemDecoration) shr 1
        Logger.debugLogger.info("SCENE_SIZE span count:$spanCount,  real card height is $cardHeight")
        if (!viewParams.hasCardHeight || viewParams.cardHeight != cardHeight) {
            viewParams.cardHeight = cardHeight
            viewParams.hasCardHeight = true
        }
        // The bus event is posted only when extraHeight + cardHeight differs from the last
        // reported value, so repeated measures with unchanged sizes post nothing.
        if (!viewParams.heightSynced || viewParams.reportedHeight != viewParams.extraHeight + cardHeight) {
            viewParams.run {
                val finalHeight = extraHeight + cardHeight
                if (reportedHeight != finalHeight) {
                    LiveEventBus.get("card_height_reset", Int::class.java).post(finalHeight)
                    reportedHeight = finalHeight
                }
                heightSynced = true
            }
        }
        // The height is forced to exactly the computed value and the parent's height spec is
        // ignored.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * Callback that setListener stores on the long-press handler.
     */
    fun interface LongPressListener {
        fun onRegisterLongPress()
    }

    private val cardRadius: Float by lazy(CardRadiusInitializer(context))

    /**
     * Spacing that onMeasure subtracts once for each gap between columns.
     */
    private val itemDecoration: Int by lazy(ItemDecorationInitializer(context))

    fun setListener(longPressListener: LongPressListener) {
        longPressHandler.run {
            this.listener = longPressListener
        }
    }

    /**
     * Null when the main page has no list or its layout manager is another type, which makes
     * onMeasure use the fallback span count.
     */
    private val mainLayoutManager: CustomStaggeredLayoutManager?
        get() = mainPage.mainRv?.layoutManager as? CustomStaggeredLayoutManager

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.debugLogger.debug("SCENE_SIZE onConfigurationChanged")
    }

    /**
     * Records the start of an exposure in monotonic time. Calling it again before endExposure
     * restarts the timer and discards the time counted so far.
     */
    fun beginExposure() {
        Logger.debugLogger.info("handleToVisible card entity: %s", cardEntity)
        cardEntity?.let { cEntity ->
            cEntity.exposeStartTime = SystemClock.elapsedRealtime()
            Logger.debugLogger.info("card type: " + cEntity.cardInfo.cardType() + ", expose start time: " + cEntity.exposeStartTime)
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val recyclerView = parent as? SceneRecyclerView2 ?: return
        // Exposure is tracked only when the parent's floor state is opened, closed or closing, or
        // its scrolling state is scroll-close; in every other state, visibility changes are
        // ignored.
        if (FloorState.OPENED != recyclerView.floorState &&
            FloorState.CLOSED != recyclerView.floorState &&
            FloorState.SCROLL_CLOSE != recyclerView.scrollingState &&
            FloorState.CLOSING != recyclerView.floorState
        ) {
            return
        }
        when (visibility) {
            VISIBLE -> {
                // While the list is not opened, only its leading card starts an exposure
                var result = true
                (parent as? SceneRecyclerView2)?.run {
                    val pFloorState = floorState
                    val isOpenState = (FloorState.OPENED == pFloorState)
                    if (isOpenState) {
                        Logger.debugLogger.info("parent recycler view is opened")
                    } else {
                        val index1 = indexOfChild(this@CardItemView)
                        Logger.debugLogger.info("index = $index1")
                        // Index 0 always qualifies. Index 1 qualifies only when the first child is
                        // not a card, such as a header view. Later children never start an
                        // exposure.
                        result = when (indexOfChild(this@CardItemView)) {
                            0 -> true
                            1 -> children.first() !is CardItemView
                            else -> false
                        }
                        Logger.debugLogger.info("result: $result")
                    }
                }
                if (result) {
                    beginExposure()
                    return
                }
            }

            // Hiding ends the exposure whatever the card's position.
            INVISIBLE, GONE -> endExposure()
        }
    }

    fun endExposure() {
        cardEntity?.run {
            // Zero means no exposure is running, so a second call without a new beginExposure adds
            // nothing.
            if (exposeStartTime == 0L) return
            val exposeEndTime = SystemClock.elapsedRealtime()
            val exposeDuration = exposeEndTime - exposeStartTime
            val oldDuration = cardInfo.exposureDuration
            // Durations accumulate across exposures: a card with 1000 ms stored and a 500 ms
            // exposure ends up at 1500 ms.
            cardInfo.exposureDuration = oldDuration + exposeDuration
            exposeStartTime = 0L
            Logger.debugLogger.info("card type: " + cardInfo.cardType() + ", expose end time: " + exposeEndTime)
            exposeManager.run {
                // Add the duration to an already collected card of the same type, else collect this card
                val exposedCard = exposedCards.firstOrNull {
                    it == cardInfo || TextUtils.equals(it.cardType(), cardInfo.cardType())
                }
                // On a match with another entry, this card's running total is added to the collected
                // entry; a match with this card info itself already holds the total; otherwise
                // this card info itself is collected.
                exposedCard?.let { if (it !== cardInfo) it.exposureDuration = cardInfo.exposureDuration + it.exposureDuration }
                    ?: exposedCards.add(cardInfo)
                // Each completed exposure posts another ExposeRunnable on the manager's handler
                // after three seconds.
                handler.postDelayed(ExposeRunnable(this), 3000L)
            }
        }
    }

}
