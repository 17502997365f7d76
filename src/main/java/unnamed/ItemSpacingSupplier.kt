package unnamed

import com.hihonor.servicecore.utils.DensityUtils

/**
 * 每个Item顶部/底部预留间距
 */
internal val ItemSpacingSupplier = {
    DensityUtils.dp2px(20f)
}
