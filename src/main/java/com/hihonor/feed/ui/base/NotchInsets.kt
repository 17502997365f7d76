package com.hihonor.feed.ui.base

/**
 * The margins that BaseDataBindingActivity gives its registered layout in a rotation: [start] and
 * [end] are applied; the other two are the insets on the sides that the activity leaves as they are.
 */
data class NotchInsets(val start: Int, val end: Int, val otherStart: Int, val otherEnd: Int)
