package com.hihonor.intelligent.contract.card.permanent.observer

/**
 * 卡片折叠事件接口
 */
interface ICardCollapseObserver {

    /**
     * 折叠状态变更
     * @param collapsed 是否是折叠状态，true代表折叠态，false代表展开态。
     */
    fun onCollapseStateChange(collapsed: Boolean) {}

    /**
     * 是否处于资讯流折叠层
     * @param collapsed 是否是折叠层状态，true代表折叠态，
     * false代表展开态。注意该事件只在展开态中是有效的。
     */
    fun onCollapseFloorStateChange(collapsed: Boolean) {}
}
