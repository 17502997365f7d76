/*
 * Sends each exposure event to tracking unless it was caused by dragging. Only string-map data is
 * sent, with the duration written into that same map, so the bound data keeps the value
 * afterwards.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import java.util.LinkedHashMap

import unnamed.ExposureListener
import unnamed.MineTrackManager

/**
 * 曝光状态监听器
 */
class ExposureStateListener : ExposureListener<Any> {
    override fun onExposureStateChange(
        bindExposureData: Any,
        id: String?,
        status: Int,
        isDraged: Boolean,
        exposureDuration: String
    ) {
        if (!isDraged) {
            (bindExposureData as? LinkedHashMap<String, String>)?.let { cardData ->
                cardData["exposure_duration"] = exposureDuration
                MineTrackManager.getInstance().trackEvent(0, "880503010034", cardData)
            }
        }
    }
}
