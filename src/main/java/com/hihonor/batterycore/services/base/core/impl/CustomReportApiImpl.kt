/*
 * Runs every reporter held in the builder's reporterList in list order, each sending its own
 * stored event; the list is read at call time, so its current contents are what gets reported.
 */
package com.hihonor.batterycore.services.base.core.impl

import com.hihonor.batterycore.services.base.core.ICustomReportApi
import com.hihonor.batterycore.services.base.core.builder.CustomReportConfig
import com.hihonor.batterycore.services.utils.L

class CustomReportApiImpl(private val builder: CustomReportConfig.Builder) : ICustomReportApi {
    companion object {
        const val TAG = "CustomReportApiImpl"
    }

    override fun doCustomReport() {
        L.i("$TAG->report-start->reportList size:${builder.reporterList.size}")
        builder.reporterList.forEach {
            it.doReportEvent()
        }
    }
}
