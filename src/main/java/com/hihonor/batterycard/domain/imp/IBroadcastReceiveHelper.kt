/*
 * Declares how broadcast and view-visibility events are marked by ActionType, and how the
 * resulting efficient and resumed states are queried.
 */
package com.hihonor.batterycard.domain.imp

/**
 * 广播和view展示状态回调接口，用于判断卡片在展示区域，以及卡片消失，出现的媒体状态
 */
interface IBroadcastReceiveHelper {
    //标记收到广播，或者view状态变化
    fun markAction(type: Int, value: Boolean)
    //是否有权重较高的复合条件
    fun isEfficientAction(): Boolean
    fun isViewResume(): Boolean
    object ActionType {
        //收到广播
        const val TYPE_BROADCAST = 0
        //view可见
        const val TYPE_VIEW = 1
    }
}
