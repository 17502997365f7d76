package com.hihonor.intelligent.feature.tracker

/**
 * A tracker field is invalid when it holds no visible text.
 */
fun String.isInvalid(): Boolean = isBlank()
