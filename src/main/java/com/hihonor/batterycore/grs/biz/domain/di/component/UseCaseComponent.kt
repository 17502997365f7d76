/*
 * Declares member-injection entry points that fill the injectable fields of GrsManagerService and
 * GrsLocalDataService.
 */
package com.hihonor.batterycore.grs.biz.domain.di.component

import com.hihonor.batterycore.grs.biz.prestation.manager.GrsLocalDataService
import com.hihonor.batterycore.grs.biz.prestation.manager.GrsManagerService

interface UseCaseComponent {

    fun inject(grsManagerService: GrsManagerService)

    fun inject(grsLocalDataService: GrsLocalDataService)
}
