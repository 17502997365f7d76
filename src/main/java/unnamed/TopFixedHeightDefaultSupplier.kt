package unnamed

import com.hihonor.servicecore.utils.DensityUtils

/**
 * MainContainer顶部固定高度的默认值（占位高度+状态栏高度）
 */
internal val TopFixedHeightDefaultSupplier = {
    DensityUtils.dp2px(72f) + SystemBarHelper.getStatusBarHeight()
}
