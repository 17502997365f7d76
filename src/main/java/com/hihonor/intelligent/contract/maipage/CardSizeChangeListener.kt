/*
 * Single-method listener told a card's new width and height; as a fun interface it can be supplied
 * as a lambda.
 */
package com.hihonor.intelligent.contract.maipage

/**
 * 卡片尺寸变化监听
 */
fun interface CardSizeChangeListener {
    fun onCardSizeChange(width: Int, height: Int)
}
