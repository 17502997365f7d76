/*
 * Gives 24 dp converted to pixels; as a lazy initializer it is evaluated once per layout.
 */
package com.hihonor.feed.ui.newsdetailpage

import com.hihonor.servicecore.utils.DensityUtils

internal object ScrollThresholdProvider : () -> Int {
    override fun invoke(): Int {
        return DensityUtils.dp2px(24f)
    }
}
