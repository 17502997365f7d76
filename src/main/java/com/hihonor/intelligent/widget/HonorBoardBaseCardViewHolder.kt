/*
 * Base FrameLayout for board cards: it puts a background layer behind the content, switches that
 * layer between solid colour, tinted foreground, fading mask and blur, and reports show/hide
 * changes to subclasses. A card counts as visible only when it is attached, isCardViewOnShow is
 * true and onResume is true. findRecyclerParent, onCardShow/onCardHide, detach (after 500 ms) and
 * pauseCard/resumeCard update these inputs, and each change is routed through
 * handleShown/handleHidden. The refreshed flag makes onShown and onHidden fire once per
 * transition. Visibility state and the mask animation are meant to be driven from the main thread,
 * which checkMainThread enforces on the state setters.
 */
package com.hihonor.intelligent.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView

import kotlin.math.abs

import unnamed.AppContext
import unnamed.CardView3
import unnamed.CardVisibilityListener
import unnamed.HnBlurHelper
import unnamed.PageSlideAnimUtil
import unnamed.ThreadUtils2
import unnamed.ViewClickListener2

abstract class HonorBoardBaseCardViewHolder @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attr, defStyleAttr), CardView3, CardVisibilityListener {
    /**
     * Inset applied to all four sides of the background layer, so it sits slightly inside the card
     * bounds.
     */
    private val contentMarginPx =
        context.resources.getDimensionPixelSize(com.hihonor.intelligent.magicui.R.dimen.ui_0_25_dip)
    /**
     * Last mode passed to changeBackgroundColor (0 default, 1 app moving, 2 app move out). It
     * starts at 0, so a first call with 0 does nothing.
     */
    private var backgroundMode = 0
    /**
     * Lazy, but the init block adds the view to the layout, so it is created during construction
     * anyway.
     */
    private val backgroundViewLazy = lazy {
        MetaBgLayout(context)
    }

    private val debugTextPaintLazy = lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 40f
        }
    }

    /**
     * A single shared mask instance. changeBackgroundColor compares the foreground to it by
     * identity to tell whether the mask is currently attached.
     */
    private val maskColorDrawableLazy = lazy {
        ColorDrawable(Color.WHITE)
    }
    private val radiusLazy = lazy {
        context.resources.getDimensionPixelOffset(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large)
            .toFloat()
    }

    @get:JvmName("getBackgroundLayout")
    val backgroundView: MetaBgLayout by backgroundViewLazy

    override fun getBackgroundView(): View = backgroundView
    private val debugTextPaint: TextPaint by debugTextPaintLazy

    private val maskColorDrawable: ColorDrawable by maskColorDrawableLazy
    private var debugEnabled = false
    private val radius: Float by radiusLazy
    internal var listener: ViewClickListener2? = null
    /**
     * Set to true once onShown has run and to false once onHidden has run, so neither hook repeats
     * for the same state.
     */
    private var refreshed = false
    var onResume = false
    private var alphaAnimator: Animator? = null
    /**
     * Holds only the delayed hide tasks. Every clear uses removeCallbacksAndMessages(null), which
     * drops everything queued on this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Current mask alpha, from 0 to 255. It persists between fades, so a new fade starts from
     * wherever the previous one stopped.
     */
    private var maskAlpha = 0

    init {
        tag = com.hihonor.intelligent.utils.R.string.tag_card_view_holder
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        params.topMargin = contentMarginPx
        params.leftMargin = contentMarginPx
        params.rightMargin = contentMarginPx
        params.bottomMargin = contentMarginPx
        // Index 0 keeps the background layer drawn behind any content child added later.
        addView(backgroundView, 0, params)
    }

    private fun getMovingCardBackgroundColor(): Int {
        return AppContext.getGlobalContext().resources
            ?.getColor(com.hihonor.uikit.hwresources.R.color.magic_launchercard_public_blur_3, null) ?: 0
    }

    private fun setRefreshed(refreshed: Boolean) {
        ThreadUtils2.checkMainThread()
        this.refreshed = refreshed
    }

    // targetMode 0 fades the mask in, any other value fades it out
    fun animateMaskAlpha(targetMode: Int, onComplete: (() -> Unit)?) {
        // Cancelling the running fade sets its cancelled flag, so its onComplete is skipped and
        // maskAlpha keeps the last updated value.
        alphaAnimator?.cancel()
        val maskDefaultColor = AppContext.getGlobalContext()
            .resources?.getColor(com.hihonor.uikit.hwresources.R.color.magic_toolbar_bg, null) ?: Color.WHITE
        maskColorDrawable.color = maskDefaultColor
        val startAlpha = maskAlpha
        val endAlpha = if (targetMode == 0) {
            255
        } else {
            0
        }
        // Duration scales with the distance to cover, so a full 0→255 fade takes 300 ms. For
        // example, 102→255 gives 153*300/255 = 180 ms, and equal start and end values give 0 ms.
        val duration = (abs(endAlpha - startAlpha) * 300L) / 255
        alphaAnimator = ValueAnimator.ofInt(startAlpha, endAlpha)
            .setDuration(duration).apply {
                interpolator = PathInterpolatorCompat.create(0.215f, 0.610f, 0.355f, 1.000f)
                addUpdateListener {
                    (it.animatedValue as? Int)?.also { alpha ->
                        d { "update to $alpha" }
                        maskAlpha = alpha
                        maskColorDrawable.alpha = alpha
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    private var cancelled = false

                    override fun onAnimationStart(animation: Animator) {
                        d { "onAnimationStart" }
                        // Reapplies the starting alpha so the drawable matches maskAlpha before
                        // the first frame.
                        maskColorDrawable.alpha = startAlpha
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        d { "onAnimationEnd" }
                        // A cancelled fade leaves the mask where it stopped for the next fade.
                        if (cancelled) {
                            return
                        }
                        maskColorDrawable.alpha = endAlpha
                        maskAlpha = endAlpha
                        onComplete?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        d { "onAnimationCancel" }
                        cancelled = true
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        d { "onAnimationRepeat" }
                    }
                })
                start()
            }
    }

    override fun changeBackgroundColor(backgroundColor: Int) {
        // Repeating the current mode is a no-op, so a running mask fade is not restarted.
        if (backgroundMode != backgroundColor) {
            d { "changeBackgroundColor from $backgroundMode to $backgroundColor" }
            val oldMode = backgroundMode
            backgroundMode = backgroundColor
            when (backgroundColor) {
                // default
                0 -> {
                    //move out
                    if (oldMode == 2 &&
                        backgroundView.foreground == maskColorDrawable
                    ) {
                        // This fade-out path is taken only when leaving mode 2 while the shared
                        // mask is attached. When the fade finishes, the mask is detached and the
                        // alpha reset.
                        d { "change from $oldMode -> $backgroundColor, animationLevel: null" }
                        animateMaskAlpha(1) {
                            d { "animation finished" }
                            backgroundView.foreground = null
                            maskAlpha = 0
                        }
                    } else {
                        d {
                            "change from $oldMode -> $backgroundColor, " +
                                    "foreground:${backgroundView.foreground} != maskColorDrawable"
                        }
                        // Any other foreground, such as the mode-1 tint, is dropped at once
                        // without animation.
                        backgroundView.foreground = null
                        maskAlpha = 0
                    }
                    updateBackground()
                }

                // app moving
                1 -> {
                    updateBackground()
                    if (!isSupportBlur()) {
                        d { "change from $oldMode -> $backgroundColor, moving card foreground" }
                        // A new tinted drawable is created on each entry. Because it is not the
                        // shared mask, a later return to 0 clears it immediately.
                        backgroundView.foreground = ColorDrawable(getMovingCardBackgroundColor())
                    }
                }

                // app move out
                2 -> {
                    // Without real-time blur, mode 2 changes nothing visually, although
                    // backgroundMode has already been set to 2.
                    if (!isSupportBlur()) {
                        return
                    }
                    // Level 1 fades the mask to opaque and level 2 applies blur parameters
                    // instead. Any other level leaves the background untouched.
                    when (PageSlideAnimUtil.animLevel) {
                        1 -> {
                            d { "change from $oldMode -> $backgroundColor, with mask animation" }
                            backgroundView.foreground = maskColorDrawable
                            d { "update to target maskAlpha 255" }
                            animateMaskAlpha(0) {
                                maskAlpha = 255
                                d { "updated to $maskAlpha" }
                            }
                        }

                        2 -> {
                            d { "change from $oldMode -> $backgroundColor, with blur animation" }
                            backgroundView.foreground = null
                            HnBlurHelper.applyGaussBlurParameters(backgroundView)
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * Maps a metadata background value to a colour: 0 gives 0, 1 gives the blur_2 colour, and any
     * other value gives the solid widget colour. Null resources or any thrown exception also give
     * 0.
     */
    open fun getCardBackgroundColor(
        backgroundColor: Int
    ): Int {
        d { "getCardBackgroundColor $backgroundColor, tid: ${Thread.currentThread().name}" }
        return try {
            when (backgroundColor) {
                0 -> 0

                1 ->
                    AppContext.getGlobalContext().resources?.getColor(
                        com.hihonor.uikit.hwresources.R.color.magic_launchercard_public_blur_2, null
                    )

                else -> {
                    AppContext.getGlobalContext().resources?.getColor(
                        com.hihonor.intelligent.utils.R.color.color_widget_background_solid, null
                    )
                }
            } ?: 0
        } catch (e: Exception) {
            Logger.e(
                "HonorBoardBaseCardViewHolder",
                "${getDebugMessage()} getCardBackgroundColor Exception：%s",
                e.message
            )
            0
        }
    }

    /**
     * The debug overlay is drawn after the children, so it appears on top of the card content.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (debugEnabled) {
            canvas.apply {
                save()
                val msg = getDebugMessage()
                // Wraps the debug text at the card width.
                val layout = StaticLayout(
                    msg,
                    0,
                    msg.length,
                    debugTextPaint,
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0.5f,
                    true
                )
                // One paint serves both the translucent box and the text, so its colour is set
                // before each draw.
                debugTextPaint.color = 0x66444444
                drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, debugTextPaint)
                debugTextPaint.color = Color.WHITE
                // Offsets the text 16 px from the top-left corner. save and restore undo this
                // translation.
                translate(16f, 16f)
                layout.draw(this)
                restore()
            }
        }
    }

    abstract override fun getCardContentView(): View?

    open fun getDebugMessage(): String {
        return ""
    }

    /**
     * Blur requires both the global real-time flag and the CardView3 default check. The flag alone
     * short-circuits to false.
     */
    override fun isSupportBlur(): Boolean {
        if (!HnBlurHelper.isSupportRealTimeBlur) {
            return false
        }
        return super<CardView3>.isSupportBlur()
    }

    override fun setContentViewChangeListener(listener: ViewClickListener2?) {
        this.listener = listener
    }

    var isCardViewOnShow = false
        private set
    open fun isCardVisible(): Boolean {
        // All three conditions must hold, so a paused card stays hidden even when it is on screen
        // and attached.
        val isVisible = isAttachedToWindow && isCardViewOnShow && onResume
        d {
            "isAttachedToWindow: $isAttachedToWindow, " +
                    "isCardVisible: $isVisible"
        }
        return isVisible
    }

    fun isRefreshed() = run {
        ThreadUtils2.checkMainThread()
        refreshed
    }

    open fun onHidden() {
        // nothing
    }

    open fun onShown() {
        // nothing
    }

    /**
     * Fires onHidden only when the card was previously shown and is no longer visible.
     */
    fun handleHidden() {
        ThreadUtils2.checkMainThread()
        if (isRefreshed() && !isCardVisible()) {
            setRefreshed(false)
            val startTime = System.currentTimeMillis()
            onHidden()
            // found onHide
            d {
                "Card onHidden cost ${System.currentTimeMillis() - startTime}ms, View [${hashCode()}]:" +
                        " ${getCardContentView()?.hashCode()}"
            }
        }
    }

    fun handleShown() {
        ThreadUtils2.checkMainThread()
        // Fires onShown only when the card is not yet marked refreshed and is now visible.
        if (!isRefreshed() && isCardVisible()) {
            setRefreshed(true)
            val startTime = System.currentTimeMillis()
            onShown()
            // found onShow
            d {
                "Card onShown cost ${System.currentTimeMillis() - startTime}ms, View [${hashCode()}]: " +
                        "${getCardContentView()?.hashCode()}"
            }
        }
    }

    private var parentListView: View? = null
    /**
     * Walks up from the grandparent for at most 10 levels, stopping at this view or the root. An
     * HnStackViewItemView is skipped by stepping one extra level. On finding a RecyclerView, it
     * asks it whether the card is shown if it is a CardShowChecker, otherwise it assumes shown,
     * and returns the depth. For example, a grandparent RecyclerView returns 1. If none is found,
     * the card is marked shown and the reached depth is returned.
     */
    fun findRecyclerParent(): Int {
        var p = parent?.parent
        var deep = 1
        // Cleared first so a failed search leaves no stale list reference.
        parentListView = null
        while (p != null && p != this && p != rootView &&
            deep <= 10
        ) {
            if (p is HnStackViewItemView) {
                p = p.parent
            }
            if (p is RecyclerView) {
                if (p is CardShowChecker) {
                    setCardViewOnShow(p.isCardOnShow(this))
                    parentListView = p
                } else {
                    // cannot check on show, so force on show true
                    setCardViewOnShow(true)
                    parentListView = p
                }
                return deep
            }
            deep++
            p = p?.parent
        }
        setCardViewOnShow(true)
        return deep
    }

    override fun onAttachedToWindow() {
        d { "onAttachedToWindow" }
        super.onAttachedToWindow()
        findRecyclerParent()

        d { "onAttachedToWindow on show: $isCardViewOnShow" }

        // A quick re-attach that is shown cancels the delayed hide queued by an earlier detach or
        // onCardHide.
        if (isCardViewOnShow) {
            // cancel pending delayed actions
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onCardHide() {
        d { "onCardHide" }
        // While attached, hiding waits 500 ms, and onCardShow within that window cancels it. When
        // detached, hiding takes effect at once.
        if (isAttachedToWindow) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                setCardViewOnShow(false)
            }, 500)
        } else {
            setCardViewOnShow(false)
        }
    }

    override fun onCardShow() {
        d { "onCardShow" }
        handler.removeCallbacksAndMessages(null)
        setCardViewOnShow(true)
    }

    override fun onDetachedFromWindow() {
        d { "onDetachedFromWindow" }
        super.onDetachedFromWindow()
        parentListView = null
        // remove all pending tasks
        handler.removeCallbacksAndMessages(null)
        // Detaching also delays the hide by 500 ms, so a re-attach shortly afterwards can cancel
        // it in onAttachedToWindow.
        handler.postDelayed({
            setCardViewOnShow(false)
        }, 500)
    }

    fun pauseCard() {
        d { "pauseCard" }
        this.onResume = false
        handleHidden()
    }

    open fun resumeCard() {
        d { "resumeCard" }
        this.onResume = true
        handleShown()
    }

    /**
     * Only an actual change triggers handleShown or handleHidden. Those still check attachment and
     * onResume before calling the hooks.
     */
    fun setCardViewOnShow(cardViewOnShow: Boolean) {
        ThreadUtils2.checkMainThread()
        if (this.isCardViewOnShow != cardViewOnShow) {
            d { "setCardViewOnShow from ${this.isCardViewOnShow} to $cardViewOnShow" }
            this.isCardViewOnShow = cardViewOnShow
            if (isCardViewOnShow) {
                handleShown()
            } else {
                handleHidden()
            }
        }
    }
    /**
     * With a content view and no blur support, the layer gets a solid colour from the card
     * metadata. Otherwise the content background is cleared and the layer uses blur, including
     * when there is no content view.
     */
    open fun updateBackground() {
        if (getCardContentView() != null && !isSupportBlur()) {
            backgroundView.clearBlurBackground()
            backgroundView.setBackgroundColor(getCardBackgroundColor(getCardMetaData().cardBackground))
            return
        }
        if (getCardContentView() != null) {
            getCardContentView()?.background = null
        }
        backgroundView.setBlurBackground()
    }

    /**
     * Inline, so no lambda object is allocated, but the message string is still built on every
     * call.
     */
    private inline fun d(message: () -> String) {
        Logger.d("HonorBoardBaseCardViewHolder", message())
    }

    companion object

}
