/*
 * Declares the injection entry point that fills the dependencies of BatteryConfigApiImpl.
 */
package com.hihonor.batterycore.services.biz.config.domain.di.component

import com.hihonor.batterycore.services.biz.config.presentation.BatteryConfigApiImpl

interface UseCaseComponent {

    fun inject(batteryConfigApiImpl: BatteryConfigApiImpl)
}
