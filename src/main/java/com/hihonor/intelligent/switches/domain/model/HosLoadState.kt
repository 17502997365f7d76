/*
 * Holds a quota-allocation callback state plus log-time and error-prompt flags.
 */
package com.hihonor.intelligent.switches.domain.model

data class HosLoadState(
    /**
     * 回调状态，0-正在分配额度，1-已完成额度分配初始化
     */
    val hosLoadState:Int,

    /**
     * 是否记录日志时间
     */
    val isHosTimeRecord:Boolean,
    /**
     * 是否触发了提示有误框
     */
    val isNotifyError:Boolean
)
