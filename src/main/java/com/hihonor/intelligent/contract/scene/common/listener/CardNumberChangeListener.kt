package com.hihonor.intelligent.contract.scene.common.listener

/**
 * The return value reports whether the animation has finished, not the card count.
 */
interface CardNumberChangeListener {

    /**
     * 当卡片变化
     * @param number 卡片数量
     * return 是否动画执行完成，true执行完成
     *
     */
    fun onCardNumberChanged(number: Int): Boolean
}
