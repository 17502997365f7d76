/*
 * Sends a HOS error analytics event carrying area code "0", the error code and, when given, the
 * space code; linkedMapOf keeps the keys in insertion order.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.AnalyticsDelegate

fun trackEventHosErrorReqId(
    spaceCode: String?,
    errorCode: String,
) {
    val map = linkedMapOf<String, String>()
    map["area_code"] = "0"
    // A null spaceCode leaves the space_code key out of the map entirely.
    spaceCode?.let {
        map["space_code"] = it
    }
    map["error_code"] = errorCode
    AnalyticsDelegate.trackEvent(
        0,
        "880501162",
        map,
    )
}
