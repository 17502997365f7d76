/*
 * Resolves a service URL through GrsManagerService2 for a fixed app name, service name, agreement
 * root and country code. As a () -> String it can be passed straight to lazy.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import unnamed.AppContext
import unnamed.GrsManagerService2
import unnamed.SiteConstants

object GrsBaseUrlProvider : () -> String {
    override fun invoke(): String {
        val requestInfo = GrsRequestInfo(
            appName = "hiboard",
            serviceName = "com.hihonor.ams",
            rootName = SiteConstants.AMS_AGREEMENT_ROOT,
            countryCode = "CN"
        )
        return GrsManagerService2(
            AppContext.globalContext, "hiboard"
        ).getServiceUrl(requestInfo)
    }
}
