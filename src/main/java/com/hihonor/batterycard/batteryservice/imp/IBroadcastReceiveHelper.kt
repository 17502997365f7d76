package com.hihonor.batterycard.batteryservice.imp

/**
 * 广播处理辅助接口
 */
interface IBroadcastReceiveHelper {
    /**
     * 动作有效性判断
     */
    val isEfficientAction: Boolean

    /**
     * 标记动作类型及其有效性
     */
    fun markAction(actionType: Int, efficient: Boolean)

    /**
     * 电池模块是否在可见状态
     */
    fun isViewResume(): Boolean

    /**
     * ActionType 当前行为类型
     * TYPE_BROADCAST 广播
     * TYPE_VIEW 界面
     */
    object ActionType {
        const val TYPE_BROADCAST: Int = 0
        const val TYPE_VIEW: Int = 1
    }
}
