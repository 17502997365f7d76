/*
 * Fetches the OAID from HnInterceptorUtil and passes whatever comes back straight to
 * AnalyticsDelegate.setOaId.
 */
package com.hihonor.intelligent.feature.workspace.presentation.workspace

import unnamed.AnalyticsDelegate
import unnamed.HnInterceptorUtil

internal object WorkSpaceResetOverlayTouchable {
    suspend operator fun invoke() {
        val oaid = HnInterceptorUtil.instance.getHonorOaId()
        AnalyticsDelegate.setOaId(oaid)
    }
}
