package unnamed

import com.hihonor.servicecore.utils.DensityUtils

/**
 * The multi-scene floor's touch bar and card sizes (px) that its animations read; the pack-up
 * height and the scene height are the measured ones that FloorHeightConfig keeps.
 */
object DimenHolder {
    private val touchBarMarginTopOpen by lazy { DensityUtils.dp2px(8f) }
    private val touchBarMarginBottomOpen by lazy { DensityUtils.dp2px(8f) }
    private val touchBarMarginBottomClose by lazy { DensityUtils.dp2px(4f) }
    private val cardContentPadding by lazy { DensityUtils.dp2px(12f) }

    val sceneHeight: Int
        get() = FloorHeightConfig.getFloorMaxHeight()

    fun getMarginTopOpen(): Int = touchBarMarginTopOpen

    fun getMarginBottomOpen(): Int = touchBarMarginBottomOpen

    fun getMarginBottomClose(): Int = touchBarMarginBottomClose

    fun getTouchBarHeightPx(): Int = FloorHeightConfig.getTouchBarHeight()

    fun getPackUpHeight(): Int = FloorHeightConfig.packUpHeight

    fun contentPadding(): Int = cardContentPadding
}
