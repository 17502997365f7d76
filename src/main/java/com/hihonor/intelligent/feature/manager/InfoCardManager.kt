/*
 * Drives two swipe hints on the board: a horizontal hint that follows a sideways drag and a
 * vertical pull hint text view. moveToSecondPage creates the horizontal hint on first use, then
 * positions and fades it as the offset grows. When the offset passes twice edgeGap plus the hint's
 * width, it sets secondPageActive. releaseFromSecondPage reads that flag when the finger lifts,
 * may open the info flow, and always posts a delayed hide, so it relies on moveToSecondPage
 * running first. The shared state is the cached main container, a weak hint reference, the flag
 * and the static hintWidth; setVerticalHint works alone on a separate text view.
 */
package com.hihonor.intelligent.feature.manager

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_info_card.R
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.lang.ref.WeakReference
import unnamed.ScreenSizeHelper
import unnamed.AppContext
import unnamed.FeedConfig
import unnamed.HiBoardState
import unnamed.MineUtils
import unnamed.SlideStateHolder

class InfoCardManager {

    /**
     * Set on the first getMainTranslationY call and never looked up again, so the first container
     * passed decides which view is read afterwards.
     */
    private var mainContainer: HiBoardNestedContainer? = null
    /**
     * Weak so this lazily created instance does not keep the hint alive. It is set only when
     * moveToSecondPage creates the hint; a hint found by its tag leaves it unchanged.
     */
    private var hintViewRef: WeakReference<View>? = null
    /**
     * True only after a moveToSecondPage offset reached twice edgeGap plus the hint's width;
     * releaseFromSecondPage clears it when it acts on it.
     */
    private var secondPageActive = false

    companion object {
        /**
         * The default lazy mode initialises once under a lock, so every caller gets the same
         * instance.
         */
        private val instance: InfoCardManager by lazy { InfoCardManager() }
        /**
         * Each size is converted from dp on first read, so DensityUtils must be ready by then.
         */
        private val iconSize: Int by lazy { DensityUtils.dp2px(30f) }
        private val cardHeight: Int by lazy { DensityUtils.dp2px(48f) }
        private val hintHeight: Int by lazy { DensityUtils.dp2px(72f) }
        private val touchSize: Int by lazy { DensityUtils.dp2px(60f) }
        private val hintPadding: Int by lazy { DensityUtils.dp2px(24f) }
        private val arrowWidth: Int by lazy { DensityUtils.dp2px(30f) }
        private val maxOffset: Int by lazy { DensityUtils.dp2px(112f) }
        /**
         * Starts at Int.MAX_VALUE until moveToSecondPage sees a laid-out hint and stores the
         * arming distance, twice edgeGap plus the hint's width. JvmField exposes it as a plain
         * static field.
         */
        @JvmField
        var hintWidth: Int = Int.MAX_VALUE
        private val edgeGap: Int by lazy { DensityUtils.dp2px(8f) }
        private val shortGap: Int by lazy { DensityUtils.dp2px(12f) }

        val arrowWidthPx: Int
            get() = arrowWidth

        val hintPaddingPx: Int
            get() = hintPadding

        val edgeGapPx: Int
            get() = edgeGap

        val iconSizePx: Int
            get() = iconSize

        val cardHeightPx: Int
            get() = cardHeight

        val hintHeightPx: Int
            get() = hintHeight

        val touchSizePx: Int
            get() = touchSize

        val shortGapPx: Int
            get() = shortGap

        val infoCardManager: InfoCardManager
            get() = instance

        val maxOffsetPx: Int
            get() = maxOffset

        /** How far a released pull must have gone to open the feed: past the card's height, the hint's on a large screen. */
        fun getDefaultThreshold(): Int = cardHeight

        fun getLargeLayoutThreshold(): Int = hintHeight

        fun getFlingThreshold(): Int = touchSize

        // Horizontal position where the hint's right edge starts, before the swipe offset is added
        fun computeHintOffset(): Int {
            val flow = InfoCardViewHelper.getInfoFlowContainer()
            val paddingStart = flow?.paddingStart ?: 0
            // For example, paddingStart 0, screen width 1080 and 8dp at density 3 (24 px) give
            // 1104, just past the right screen edge.
            return paddingStart + ScreenSizeHelper.getScreenWidth() + DensityUtils.dp2px(8f)
        }

        /**
         * Runs from the callback posted by releaseFromSecondPage. The duration is only logged, and
         * the captured view is hidden even if a later drag has shown it again.
         */
        private fun hideHintAfterDelay(duration: Int, hintView: View?) {
            Logger.d("HIBOARD_INFO_CARD", "releaseFromSecondPage $duration reached")
            hintView?.visibility = View.INVISIBLE
        }
    }

    val hintText: String get() = if (isRTL()) "左滑进入资讯" else "右滑进入资讯"

    /**
     * Returns 0 when no child carries the root tag; a failed lookup is retried on the next call.
     */
    fun getMainTranslationY(container: ViewGroup): Float {
        if (mainContainer == null) {
            mainContainer = container.findViewWithTag("TAG_MAIN_ROOT")
        }
        return mainContainer?.translationY ?: 0f
    }

    fun moveToSecondPage(offset: Float, container: ViewGroup) {
        // Below edgeGap the drag counts as not started, so the hint is hidden and release is
        // disarmed.
        if (offset < edgeGap) {
            if (hintViewRef?.get()?.visibility == View.VISIBLE) {
                Logger.d("HIBOARD_INFO_CARD", "moveToSecondPage offset=$offset, hide hint")
                hintViewRef?.get()?.visibility = View.INVISIBLE
            }
            secondPageActive = false
            return
        }
        // While the main root is shifted vertically, the horizontal hint is left alone;
        // secondPageActive keeps its previous value here.
        if (getMainTranslationY(container) != 0f) {
            Logger.d("HIBOARD_INFO_CARD", "moveToSecondPage infoFlowContainer has translateY, return")
            return
        }
        Logger.d("HIBOARD_INFO_CARD", "moveToSecondPage offset=$offset threshold=$edgeGap")
        var hintView = container.findViewWithTag<View>("info_hint")
        // Cleared before any further check, so the early return for width 0 leaves release
        // disarmed.
        secondPageActive = false
        if (hintView == null) {
            hintView = createHintView(container)
            hintViewRef = WeakReference(hintView!!)
        }
        // A freshly inflated hint has width 0 until layout, so the first call only adds it and a
        // later call positions it.
        if (hintView!!.width == 0) return
        hintWidth = edgeGap + edgeGap + hintView.width
        hintView.visibility = View.VISIBLE
        val rawX = offset + computeHintOffset() - hintView.width - shortGap
        // Fade the hint in while it slides across its own width
        val alpha = when {
            offset < edgeGap -> 0f
            // With edgeGap 24 and width 200, offset 124 gives alpha 0.5.
            offset < edgeGap + hintView.width -> (offset - edgeGap) / hintView.width
            else -> 1f
        }
        hintView.translationX = if (isRTL()) -rawX else rawX
        hintView.alpha = alpha
        val hintTv = hintView.findViewById<HwTextView>(R.id.info_card_hint_text)
        val hintIcon = hintView.findViewById<HwImageView>(R.id.info_card_hint_icon)
        // Same distance as hintWidth, so with edgeGap 24 and width 200, offsets from 248 arm the
        // release and swap in the left arrow.
        if (offset >= edgeGap + edgeGap + hintView.width) {
            secondPageActive = true
            hintTv?.text = "松手进入资讯"
            hintIcon?.setImageDrawable(
                AppCompatResources.getDrawable(AppContext.getGlobalContext(), R.drawable.info_card_arrow_left)
            )
        } else {
            hintTv?.text = hintText
            hintIcon?.setImageDrawable(
                AppCompatResources.getDrawable(AppContext.getGlobalContext(), R.drawable.info_card_arrow_right)
            )
        }
    }

    /**
     * Returns true only when this release starts the info flow; the hide is posted in every case.
     */
    fun releaseFromSecondPage(container: ViewGroup, duration: Int): Boolean {
        val hintView: View? = container.findViewWithTag("info_hint")
        Logger.d("HIBOARD_INFO_CARD", "releaseFromSecondPage duration=$duration")
        var handled = false
        // Needs a visible hint and an armed flag. Clearing the flag stops a second release from
        // opening the flow again.
        if (hintView?.visibility == View.VISIBLE && secondPageActive) {
            secondPageActive = false
            if (SlideStateHolder.needOpenFeedWhenUp) {
                if (ServiceManager.Companion.getInstance().canStartInfoFlowActivity(true)) {
                    // When the mine switch is on and the mine page is not the default, the
                    // activity starts directly. Otherwise the flow opens only if the info card
                    // exists; with neither, handled stays false.
                    if (MineUtils.getMineSwitchOn() && !MineUtils.isMinePageDefault()) {
                        ServiceManager.Companion.getInstance()
                            .startInfoFlowActivity(3, false, 0L, true)
                        handled = true
                    } else if (InfoCardViewHelper.isInfoCardExist()) {
                        InfoCardViewHelper.openInfoFlow(true, 3)
                        handled = true
                    }
                } else {
                    // Both refusal paths set needOpenFeedWhenUp back to true, ready for the next
                    // gesture.
                    SlideStateHolder.needOpenFeedWhenUp = true
                    Logger.w("HIBOARD_INFO_CARD", "releaseFromSecondPage needOpenFeedWhenUp is false!")
                }
            } else {
                SlideStateHolder.needOpenFeedWhenUp = true
                Logger.w("HIBOARD_INFO_CARD", "releaseFromSecondPage needOpenFeedWhenUp is false!")
            }
        }
        // hintView can be null here, and then the delayed callback does nothing.
        container.postDelayed({ hideHintAfterDelay(duration, hintView) }, duration.toLong())
        return handled
    }

    /**
     * Inflated invisible with wrap_content size, so it has no width until a layout pass runs.
     */
    fun createHintView(container: ViewGroup): View {
        val view = LayoutInflater.from(AppContext.getGlobalContext())
            .inflate(R.layout.info_card_horizontal_hint_layout, container, false).apply {
                tag = "info_hint"
                visibility = View.INVISIBLE
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { it.gravity = Gravity.START or Gravity.CENTER_VERTICAL }
            }
        view.findViewById<HwTextView>(R.id.info_card_hint_text)?.run {
            text = hintText
            setTextColor(
                ContextCompat.getColor(AppContext.getGlobalContext(), com.hihonor.hiboard.R.color.magic_primary_inverse)
            )
        }
        view.findViewById<HwImageView>(R.id.info_card_hint_icon)?.setImageDrawable(
            AppCompatResources.getDrawable(AppContext.getGlobalContext(), R.drawable.info_card_arrow_right)
        )
        // Insert the hint just before the news container when it is present
        val index = container.findViewWithTag<View>("TAG_CARD_NEWS_CONTAINER")?.let { container.indexOfChild(it) }
        // indexOfChild returns -1 when the news container is not a direct child, and addView with
        // -1 appends at the end.
        if (index != null) container.addView(view, index) else container.addView(view)
        return view
    }

    /**
     * Puts the arrow at the start of the text: left in LTR, right in RTL.
     */
    fun setHintDrawable(hintTv: HwTextView, drawableId: Int) {
        if (isRTL()) hintTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
        else hintTv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    fun setVerticalHint(y: Int) {
        val hintTv = InfoCardViewHelper.getHintsTextView() ?: return
        Logger.d("HIBOARD_INFO_CARD", "setVerticalHint y=$y t1=$iconSizePx t2=$cardHeightPx")
        val isOneOrTwo = FeedConfig.isOneOrTwo()
        // Both thresholds depend on the feed layout, and every branch below compares y against t1
        // and t2.
        val t1 = if (isOneOrTwo) hintPaddingPx else iconSizePx
        val t2 = if (isOneOrTwo) arrowWidthPx else cardHeightPx
        when {
            // Below t1 the hint is hidden and its translation reset.
            y < t1 -> { hintTv.visibility = View.INVISIBLE; hintTv.translationY = 0f; return }
            // Only the layout where isOneOrTwo is false switches to the release text past t2; the
            // other layout stays in the else branch with alpha capped at 1.
            y > t2 && !isOneOrTwo -> {
                setHintDrawable(hintTv, R.drawable.info_card_arrow_down)
                hintTv.text = AppContext.getGlobalContext().getText(R.string.info_card_release_view_more)
                hintTv.alpha = 1f
            }
            else -> {
                setHintDrawable(hintTv, R.drawable.info_card_arrow_up)
                hintTv.text = AppContext.getGlobalContext().getText(R.string.info_card_swipe_up_view_more)
                // At density 3, t1 90 and t2 144, so y 117 gives 27/54 = 0.5.
                hintTv.alpha = ((y - t1).toFloat() / (t2 - t1)).coerceAtMost(1f)
            }
        }
        // Every visible state uses the same fixed maxOffset shift.
        hintTv.translationY = maxOffsetPx.toFloat()
        hintTv.visibility = View.VISIBLE
        hintTv.invalidate()
    }

    fun hideHint() {
        // Reaches only a hint created by createHintView and leaves secondPageActive unchanged.
        hintViewRef?.get()?.visibility = View.INVISIBLE
    }

    fun isSecondPageActive(): Boolean = secondPageActive
}
