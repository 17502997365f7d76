/*
 * Describes a card item's exposure payload, its list position and its exposure time.
 */
package com.hihonor.contentcard.cardbase.exposure

/**
 * 内容卡片内卡片曝光时所需要曝光的数据接口。
 */
interface IExposureBindData {
    var position: Int
    var exposureTime: Long
    fun exposureBindData(): Any?
}
