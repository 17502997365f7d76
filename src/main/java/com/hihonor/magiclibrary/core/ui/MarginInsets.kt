package com.hihonor.magiclibrary.core.ui

/**
 * Margins that keep the page clear of the notch or the system bars in landscape: the start and end
 * margins, then the same pair mirrored for the opposite layout direction.
 */
data class MarginInsets(
    private val start: Int,
    private val end: Int,
    private val mirroredStart: Int,
    private val mirroredEnd: Int
) {
    fun marginStart(): Int = start

    fun marginEnd(): Int = end
}
