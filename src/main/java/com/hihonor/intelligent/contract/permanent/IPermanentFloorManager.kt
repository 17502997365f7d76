package com.hihonor.intelligent.contract.permanent

/**
 * 常驻卡片楼层管理器
 *
 * 用于管理卡片容器的交互逻辑，包括拖拽状态管理、容器焦点控制、子视图管理等
 */
interface IPermanentFloorManager {

    /**
     * 设置某个 item 进入拖拽状态
     *
     * @param position item 的位置
     */
    fun setItemInDragState(position: Int)

    /**
     * 拖拽状态改变回调
     *
     * 当容器中有 item 进入或退出拖拽状态时触发
     */
    var dragStateChangeListener: ((Boolean) -> Unit)?

    /**
     * 设置卡片容器焦点
     */
    var cardContainerLayoutFocus: Boolean

    /**
     * 设置常驻卡片是否还有子视图
     */
    var isHasChildView: Boolean

    /**
     * 是否有某个 item 处于拖拽状态
     */
    fun hasItemInDragState(): Boolean
}
