/*
 * Logs at info level the boolean outcome of a location report made during refreshData.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.Logger

internal object ReportLocationResultLogger : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        Logger.i("HiBoardWorkSpace", "refreshData, reportLocation result $result")
    }
}
