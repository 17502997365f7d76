/*
 * Gesture codes as strings from "0" to "3", for refresh, drags and exit.
 */
package com.hihonor.contentcard.cardbase.common

object GestureEvent {
    const val PULL_DOWN_REFRESH: String = "0"
    const val LEFT_DRAG: String = "1"
    const val RIGHT_DRAG: String = "2"
    const val PULL_DOWN_EXIT: String = "3"
}
