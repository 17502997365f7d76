/*
 * One-based positions as Int constants, from FIRST = 1 to THIRD = 3.
 */
package com.hihonor.contentcard.cardbase.common

object Position {
    const val FIRST: Int = 1
    const val SECOND: Int = 2
    const val THIRD: Int = 3
}
