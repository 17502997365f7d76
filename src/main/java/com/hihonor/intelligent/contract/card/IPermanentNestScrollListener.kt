/*
 * Receives a dy scroll amount and returns an Int for nested-scroll handling.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentNestScrollListener {
    fun nestedScrollByA(dy: Int): Int
}
