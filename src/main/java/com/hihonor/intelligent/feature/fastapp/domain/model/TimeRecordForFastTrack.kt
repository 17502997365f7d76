package com.hihonor.intelligent.feature.fastapp.domain.model

/**
 * 应用快轨
 * 各阶段耗时数据记录类
 */
class TimeRecordForFastTrack {
    var reqInterface: String? = null // 待请求的接口/接口列表
    /**
     * Times default to 0 and stage1Flag to -1, so unset fields read as these values, never null.
     */
    var t01StartTime: Long = 0 // 开始执行第0阶段的时间
    var t01: Long = 0 // 第0阶段的结束时间
    var t2StartTime: Long = 0 // 开始执行第1阶段的时间
    var t2: Long = 0 // 第1阶段的结束时间
    var t3: Long = 0 // 第2阶段的结束时间
    var t4: Long = 0 // 第3阶段的结束时间
    var t5StartTime: Long = 0 // 开始执行第4阶段的时间
    var t5: Long = 0 // 第4阶段的结束时间
    var t6StartTime: Long = 0 // 开始执行第5阶段的时间
    var t6: Long = 0 // 第5阶段的结束时间
    var t11: Long = 0
    var resDataTime: Long = 0 // 返回结果耗时
    var stage1Flag: Int = -1 // 第1阶段的状态标记
}
