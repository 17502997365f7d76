/*
 * Declares a card manager contract that adds cache teardown, card listing and release to the board
 * status controller.
 */
package com.hihonor.intelligent.contract.card

import com.hihonor.intelligent.contract.base.IHiBoardStatusController

import java.util.ArrayList

interface IAppCardManager : IHiBoardStatusController {

    /**
     * 删除所有的卡片缓存
     */
    fun destroy()

    /**
     * 获取最新的数据集合
     */
    fun getAllCardSize(): ArrayList<String>

    fun release()
}
