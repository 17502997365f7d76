package unnamed

import com.hihonor.servicecore.utils.DensityUtils

/**
 * 卡片统一的尺寸
 */
object CardDimensions {
    //获取控件触摸区域的尺寸，一般为48*48
    val touchTargetSize by lazy { DensityUtils.dp2px(48f) }

    //icon的固定尺寸，不同位置可复用
    val iconSize by lazy { DensityUtils.dp2px(20f) }
}
