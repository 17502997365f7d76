package com.hihonor.intelligent.contract.scene.common.listener

/**
 *
 * 卡片收起和展开监听
 *
 */
interface CardPackUpListener {

    /**
     * 当卡片被强制收起，并且被改变为打开以后监听
     */
    fun setRemoveOpen()
}
