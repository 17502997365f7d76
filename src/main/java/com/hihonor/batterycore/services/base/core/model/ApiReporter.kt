/*
 * Binds an executor to its payload so reporters of mixed data types can run through one call.
 */
package com.hihonor.batterycore.services.base.core.model

import com.hihonor.batterycore.services.base.core.ICustomReportExecutorApi

data class ApiReporter<T>(val api: ICustomReportExecutorApi<T>, val data: T) {
    fun doReportEvent() {
        api.doReportCustomEvent(data)
    }
}
