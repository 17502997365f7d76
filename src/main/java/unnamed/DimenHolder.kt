package unnamed

import com.hihonor.servicecore.utils.DensityUtils

/**
 * The multi-scene floor's touch-bar and card dimensions, in px: the touch bar's margins when the
 * floor is open or closed and its 18dp height (as the scene2 floor's touch bar has them), the
 * card content's 8dp padding, and the measured pack-up row and scene heights of [FloorHeightConfig].
 */
object DimenHolder {
    private val marginTopOpen = DensityUtils.dp2px(8f)
    private val marginBottomClose = DensityUtils.dp2px(2f)
    private val marginBottomOpen = DensityUtils.dp2px(22f)
    private val touchBarHeight = DensityUtils.dp2px(18f)
    private val contentPadding = DensityUtils.dp2px(8f)

    /** The scene floor's measured height; 0 until the floor is laid out. */
    val sceneHeight: Int
        get() = FloorHeightConfig.getFloorOriginHeight()

    fun getMarginTopOpen(): Int = marginTopOpen

    fun getMarginBottomClose(): Int = marginBottomClose

    fun getMarginBottomOpen(): Int = marginBottomOpen

    fun getTouchBarHeightPx(): Int = touchBarHeight

    fun contentPadding(): Int = contentPadding

    /** The pack-up row's height, as the pack-up adapter measured it. */
    fun getPackUpHeight(): Int = FloorHeightConfig.packUpHeight
}
