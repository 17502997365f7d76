package com.hihonor.intelligent.feature.workspace.presentation

object MathHelper {
    fun max(first: Int, second: Int): Int = if (first >= second) first else second
}
