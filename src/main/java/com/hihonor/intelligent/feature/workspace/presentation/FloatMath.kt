package com.hihonor.intelligent.feature.workspace.presentation

object FloatMath {
    fun scaleBy(value: Float, factor: Float): Float = value * factor
}
