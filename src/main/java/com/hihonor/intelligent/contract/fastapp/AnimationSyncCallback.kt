/*
 * Callback that returns a vertical offset for a given start Y and size.
 */
package com.hihonor.intelligent.contract.fastapp

interface AnimationSyncCallback {

    /**
     * 用于侧边栏动画保持水平
     *
     * @return 位移距离
     */
    fun animationY(startYForSideMask: Int, size: Int): Int
}
