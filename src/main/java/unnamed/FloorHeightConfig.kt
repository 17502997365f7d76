/*
 * Keeps one process-wide set of floor geometry fields. The stack view, adapters and animation
 * helpers write them through the setters and @JvmField vars and read them back through the
 * getters. Derived getters such as getCardPositionY, getMaxHeight and getCurrentHeight recompute
 * from those fields on every call. They give meaningful numbers only after the matching setters
 * have run; before that they work from the defaults of 0 or -1. The dp dimensions and the layout
 * direction are fixed when the object is first touched; the slop and fling velocity are fixed when
 * first read.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.core.text.TextUtilsCompat
import com.hihonor.servicecore.utils.DensityUtils
import java.util.Locale

/**
 * The sizes and positions of the multi-scene floor (the card stack under the person floor): the
 * measured values that the stack view, its states and animations write, and the fixed dimensions
 * (dp) they read. Heights are in px.
 */
object FloorHeightConfig {

    /**
     * Lazy, so the global context only has to be ready by the first slop or fling read; the scaled
     * value is then kept.
     */
    private val touchSlopPx by lazy { ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop }
    private val minFlingVelocity by lazy {
        ViewConfiguration.get(AppContext.getGlobalContext()).scaledMinimumFlingVelocity
    }

    // Measured and written by the stack view, its adapters and the animation helpers.
    @JvmField var cardHeight = 0
    /**
     * No validity flag follows its value: each changes only through its own setter, so a caller
     * that writes a height must set the matching flag as well.
     */
    private var cardHeightValid = false
    private var floorOriginHeight = 0
    private var floorOriginValid = false
    private var floorMaxHeight = 0
    private var floorPositionY = 0
    private var floorPositionInitialized = false
    private var personFloorHeight = 0
    private var sceneWidth = 0
    private var stackStartX = -1
    private var stackEndX = -1
    private var cardStartX = -1
    private var cardEndX = -1
    private var cardTop = -1
    private var cardBottom = -1
    private var extraOffset = 0
    /**
     * Written only by updateScrollOffset and read only by getCurrentHeight.
     */
    private var scrollOffset = 0
    private var cardNumberHeight = 0
    @JvmField var lastCardTopY = 0
    @JvmField var lastCardHeight = 0
    @JvmField var cardTopY = 0
    @JvmField var collapsedY = 0
    @JvmField var outScreenSizeNormal = -1
    @JvmField var abnormalCardSize = false
    @JvmField var textHeight = 0
    @JvmField var packUpHeight = 0

    // Fixed dimensions.
    @JvmField val topOffset = DensityUtils.dp2px(12f)
    @JvmField val cardMarginTop = DensityUtils.dp2px(12f)
    @JvmField val minTopMargin = DensityUtils.dp2px(48f)
    @JvmField val itemDecoration = DensityUtils.dp2px(16f)
    @JvmField val defaultCardHeight = DensityUtils.dp2px(160f)
    @JvmField val expandLayerMaxCount = 3
    @JvmField val dragThreshold = DensityUtils.dp2px(48f)
    @JvmField val flingThreshold = DensityUtils.dp2px(24f)
    @JvmField val stopDistanceThreshold = DensityUtils.dp2px(24f)
    @JvmField val closeDistanceThreshold = DensityUtils.dp2px(48f)
    @JvmField val baseHeightOffset = DensityUtils.dp2px(12f)
    @JvmField val maxHeightExtra = DensityUtils.dp2px(24f)
    @JvmField val viewHeight = DensityUtils.dp2px(24f)
    /**
     * Read from the default locale once, so a language change while the process lives keeps the
     * old direction.
     */
    @JvmField val layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
    private val topHeight = DensityUtils.dp2px(12f)
    private val bottomHeight = DensityUtils.dp2px(24f)
    private val closeHeight = DensityUtils.dp2px(72f)
    private val hideOffset = DensityUtils.dp2px(24f)
    private val sidePadding = DensityUtils.dp2px(24f)
    private val horizontalMargin = DensityUtils.dp2px(12f)
    private val touchBarHeight = DensityUtils.dp2px(24f)
    private val touchBarBottomMargin = DensityUtils.dp2px(4f)
    private val miniCardGap = DensityUtils.dp2px(8f)
    private val numberPaddingBottom = DensityUtils.dp2px(4f)
    private val transitionRange = DensityUtils.dp2px(16f)
    private val largeCardWidth = DensityUtils.dp2px(360f)
    private val smallCardWidth = DensityUtils.dp2px(328f)
    private val cardRadius = DensityUtils.dp2px(24f)

    /**
     * Both getters are renamed for the JVM because their default names, getFlingVelocityThreshold
     * and getMaxHeight, would clash with the functions of those names below. Java calls them as
     * flingVelocity() and maxStackHeight().
     */
    val flingVelocityThreshold: Int @JvmName("flingVelocity") get() = minFlingVelocity
    val maxHeight: Int @JvmName("maxStackHeight") get() = getMaxHeight()

    /**
     * FLOOR_MIN_HEIGHT is the bare close height, without the person floor that closedHeight()
     * adds: with 300 px above it and 216 px of close height, it gives 216 where closedHeight gives
     * 516.
     */
    val FLOOR_MAX_HEIGHT: Int get() = floorMaxHeight
    val FLOOR_MIN_HEIGHT: Int get() = getCloseHeight()

    fun getCardHeight() = cardHeight
    fun setCardHeight(height: Int) { cardHeight = height }
    fun isCardHeightValid() = cardHeightValid
    fun setCardHeightValid(valid: Boolean) { cardHeightValid = valid }
    fun getFloorOriginHeight() = floorOriginHeight
    fun setFloorOriginHeight(height: Int) { floorOriginHeight = height }
    fun isFloorOriginValid() = floorOriginValid
    fun setFloorOriginValid(valid: Boolean) { floorOriginValid = valid }
    fun getFloorMaxHeight() = floorMaxHeight
    fun setFloorMaxHeight(height: Int) { floorMaxHeight = height }
    fun getFloorPositionY() = floorPositionY
    fun setFloorPositionY(positionY: Int) { floorPositionY = positionY }
    fun setFloorPositionInitialized(initialized: Boolean) { floorPositionInitialized = initialized }
    fun getPersonFloorHeight() = personFloorHeight
    fun setPersonFloorHeight(height: Int) { personFloorHeight = height }
    fun setSceneWidth(width: Int) { sceneWidth = width }
    fun setStackStartX(x: Int) { stackStartX = x }
    fun setStackEndX(x: Int) { stackEndX = x }
    fun setCardStartX(x: Int) { cardStartX = x }
    fun setCardEndX(x: Int) { cardEndX = x }
    fun setCardTop(top: Int) { cardTop = top }
    fun setCardBottom(bottom: Int) { cardBottom = bottom }
    fun setExtraOffset(offset: Int) { extraOffset = offset }
    fun extraOffset() = extraOffset
    fun updateScrollOffset(offset: Int) { scrollOffset = offset }
    fun getCardNumberHeight() = cardNumberHeight
    fun setCardNumberHeight(height: Int) { cardNumberHeight = height }
    fun getLastCardTopY() = lastCardTopY
    fun lastCardTopY() = lastCardTopY
    fun getLastCardHeight() = lastCardHeight

    /** The card stack's top inside the floor: the person floor above it, when there is one. */
    fun getFloorTop() = personFloorHeight
    fun getFloorTopOffset() = topOffset
    /**
     * The floor's y plus the person floor above the stack, e.g. 200 + 300 = 500.
     */
    fun getCardPositionY() = floorPositionY + getFloorTop()

    /** The stack's width: the scene's width less the side padding on both sides (0 until known). */
    fun getStackViewWidth() = if (sceneWidth > 0) sceneWidth - 2 * sidePadding else 0
    fun getSidePadding() = sidePadding
    fun getLargeCardWidth() = largeCardWidth
    fun getSmallCardWidth() = smallCardWidth
    fun getCardRadius() = cardRadius.toFloat()
    fun getCornerRadius() = cardRadius.toFloat()
    fun getMiniCardGap() = miniCardGap
    fun getMiniCardSpacing() = miniCardGap
    fun getTouchSlop() = touchSlopPx
    fun moveThreshold() = touchSlopPx
    fun getScrollOffsetThreshold() = dragThreshold
    fun getStopOffsetThreshold() = stopDistanceThreshold
    fun getFlingVelocityThreshold() = minFlingVelocity
    fun getExpandLayerMaxCount() = expandLayerMaxCount
    fun getHorizontalMargin() = horizontalMargin
    fun horizontalMargin() = horizontalMargin
    fun getBaseOffset() = topOffset + extraOffset
    fun baseOffset() = topOffset
    fun getTopHeight() = topHeight
    fun getBottomHeight() = bottomHeight
    fun getSceneTopMargin() = topHeight
    fun getCloseHeight() = closeHeight
    fun closedHeight() = getFloorTop() + closeHeight
    fun getHideOffset() = hideOffset
    fun getTouchBarHeight() = touchBarHeight
    fun getTouchBarHideHeight() = 0
    fun getTouchBarBottomMargin() = touchBarBottomMargin.toFloat()
    fun getFloorHeight() = touchBarHeight
    fun getNumberPaddingBottom() = numberPaddingBottom
    fun getTransitionRange() = transitionRange.toFloat()

    /** The most that the card stack may take: the floor's max height below its top. */
    fun getMaxHeight() = maxOf(floorMaxHeight - getFloorTop(), 0)
    fun getContainerHeight() = getMaxHeight()

    /** The floor's height now: the stack's height with its scroll, within the floor's max. */
    fun getCurrentHeight() = minOf(floorOriginHeight + scrollOffset, floorMaxHeight)
    fun getTargetHeight() = floorMaxHeight
    fun getFloorHeightOffset() = getFloorTop()
    fun getFloorStartY() = floorOriginHeight
    fun getFloorEndY() = getFloorTop() + cardHeight + topOffset
    /**
     * True only after setFloorPositionInitialized(true), and only while the max height is at least
     * 1 px and below the default card height. With that at 480 px, a max of 400 is compact, while
     * an unmeasured 0 or a max of 480 is not.
     */
    fun isCompactLayout() = floorPositionInitialized && floorMaxHeight in 1 until defaultCardHeight
}
