/*
 * Scrolls card set a by dx and returns an Int result.
 */
package com.hihonor.intelligent.contract.card.permanent

interface IPermanentNestScrollListener {
    /**
     * 卡集a 滚动 dx
     */
    fun nestedScrollByA(dx: Int): Int
}
