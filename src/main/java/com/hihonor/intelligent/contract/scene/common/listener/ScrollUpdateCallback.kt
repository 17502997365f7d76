package com.hihonor.intelligent.contract.scene.common.listener

/**
 *
 * 滚动更新回调
 *
 */
interface ScrollUpdateCallback {

    /**
     * 回调更新方法
     * @param scrollY 存在y轴的变化值 有值代表有效数据
     * @param scrollX 存在x轴的变化值 有值代表有效数据
     * @param percent 方法动画执行的百分比
     */
    fun onUpdate(percent: Float, scrollY: Int = Int.MIN_VALUE, scrollX: Int = Int.MIN_VALUE)
}
