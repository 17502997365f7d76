package com.hihonor.batterycard.presentation.base.model

/**
 * 往PermantAdapter提交的公共数据对象
 */
data class BAdapterData<DATA>(
    var position: Int,
    var dataSize: Int,
    var adapterSize: Int = dataSize,
    var data: DATA) {

    /**
     * 本项是否为首位数据项
     */
    val isFirstData
        get() = position == 0

    /**
     * 本项是否为末位数据项
     */
    val isLastData
        get() = position == dataSize - 1

    /**
     * 获取原始数据项
     */
    val bAdapterData: DATA
        get() = data
}
