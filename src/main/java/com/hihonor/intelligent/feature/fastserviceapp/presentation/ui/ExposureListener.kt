/*
 * Reports an item's exposure when its exposure state ends. It reports only on a change to not
 * exposed, and only when the data is a LinkedHashMap<String, String>. It then sends the raw map
 * and its normalized form under the same event pair used after a successful add.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import unnamed.AnalyticsDelegate
import unnamed.ExposureDataNormalizer
import unnamed.ExposureListener2

class ExposureListener : ExposureListener2<Any>, unnamed.ExposureListener<Any> {
    override fun onExposureStateChange(
        exposureData: Any,
        page: String?,
        position: Int,
        isExposure: Boolean,
        duration: String
    ) {
        if (!isExposure) {
            (exposureData as? LinkedHashMap<String, String>)?.let {
                AnalyticsDelegate.trackEvent(0, "880503010014", it)
                AnalyticsDelegate.trackEventWithCode(
                    0,
                    "880503030001",
                    ExposureDataNormalizer.normalizeExposure(it)
                )
            }
        }
    }
}
