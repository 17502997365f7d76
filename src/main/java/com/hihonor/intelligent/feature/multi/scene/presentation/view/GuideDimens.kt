package com.hihonor.intelligent.feature.multi.scene.presentation.view

import com.hihonor.servicecore.utils.DensityUtils

/**
 * The slide guide's offsets on foldables and tablets, in px: how much less the guide image slides
 * and the guide text drops there than the image's width/height difference.
 */
object GuideDimens {
    private val imageOffset = DensityUtils.dp2px(20f)
    private val textOffset = DensityUtils.dp2px(15f)

    fun getImageOffset(): Int = imageOffset

    fun getTextOffset(): Int = textOffset
}
