/*
 * Creates a new ServicePageBase on the app context on each call and sets its tag to
 * "SERVICE_PAGE_BASE".
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.AppContext

internal object ServicePageBaseFactory : Function0<ServicePageBase> {
    override fun invoke(): ServicePageBase {
        return ServicePageBase(AppContext.context).apply {
            tag = "SERVICE_PAGE_BASE"
        }
    }
}
