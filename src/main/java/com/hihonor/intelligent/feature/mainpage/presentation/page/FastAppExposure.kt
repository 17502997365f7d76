/*
 * Logs how many fast-app items there are, then reports an exposure for each item with the type
 * "fastApp" and the given reason.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.servicecore.utils.Logger

internal class FastAppExposure(
    private val fastAppList: ArrayList<HashMap<String, Any>>,
    private val base: ServicePageBase,
    private val reason: String
) : Function0<Unit> {
    override fun invoke() {
        Logger.d("ServicePageBase","Exposure_tg fastAppIcon exposure--  size->${fastAppList.size}")
        // An empty list logs size 0 and reports nothing.
        for (item in fastAppList) {
            base.reportExposure(
                item,
                "fastApp",
                reason
            )
        }
    }
}
