/*
 * Receives a card's exposure start or end, with its data, position change and exposure duration.
 */
package com.hihonor.contentcard.cardbase.exposure

/**
 * 内容卡片曝光状态变化回调。
 */
interface IExposureStateChangeListener<BindExposureData> {
    fun onExposureStateChange(
        data: BindExposureData, positionChange: Int, isExposed: Boolean, exposureDuration: Long
    )
}
