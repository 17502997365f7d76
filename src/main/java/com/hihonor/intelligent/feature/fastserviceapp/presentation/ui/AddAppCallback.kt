/*
 * Handles the add action from a search result item by asking the activity's view model to add the
 * service and acting on the returned code. A full list produces a toast that quotes the maximum
 * count. A successful add reports the item's exposure data twice, once raw and once normalized,
 * under the same event pair that ExposureListener sends. Any other code is only logged.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import unnamed.AnalyticsDelegate
import unnamed.ExposureDataNormalizer
import unnamed.FastAppHelper

private const val TAG = "FastAppSearchActivity"

/**
 * Implemented as a function type, so the result adapter can hold it and call it like a lambda with
 * an item's exposure map and service.
 */
class AddAppCallback(private val activity: FastAppSearchActivity) :
    (LinkedHashMap<String, String>, FastAppSearchService) -> Unit {
    override fun invoke(exposureData: LinkedHashMap<String, String>, service: FastAppSearchService) {
        val addResult = activity.viewModel.addService(service = service)
        Logger.d(TAG, "addResult = $addResult")
        // 3: the list of added apps is already full
        if (addResult == 3) {
            val text =
                String.format(
                    activity.getString(R.string.item_count_max_size),
                    FastAppHelper.getFastAppDiyMaxCount(true)
                )
            ToastUtils.showMessage(activity, text)
        }
        // 1: the app was added
        if (addResult == 1) {
            Logger.d(TAG, "add success exposure")
            AnalyticsDelegate.trackEvent(0, "880503010014", exposureData)
            AnalyticsDelegate.trackEventWithCode(
                0,
                "880503030001",
                ExposureDataNormalizer.normalizeExposure(exposureData)
            )
        }
    }
}
