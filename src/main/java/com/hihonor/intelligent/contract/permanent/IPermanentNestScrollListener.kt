/*
 * Contract for a nested scroll handler that takes a vertical delta dy and returns an Int.
 */
package com.hihonor.intelligent.contract.permanent

/**
 * 二次滚动相关接口
 */
interface IPermanentNestScrollListener {

    fun nestedScrollByA(dy: Int): Int
}
