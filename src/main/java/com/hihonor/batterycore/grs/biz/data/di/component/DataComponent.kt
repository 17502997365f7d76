/*
 * Dagger component built from DataModule that injects the fields of a GrsRepositoryImpl, supplying
 * its GrsPresetService. RepositoryModule builds and uses it.
 */
package com.hihonor.batterycore.grs.biz.data.di.component

import com.hihonor.batterycore.grs.biz.data.GrsRepositoryImpl
import com.hihonor.batterycore.grs.biz.data.di.module.DataModule
import dagger.Component

/**
 * DataComponent
 *
 * 注入数据服务器对象
 */
@Component(
    modules = [DataModule::class]
)
interface DataComponent {
    /**
     * 注入
     */
    fun inject(grsRepositoryImpl: GrsRepositoryImpl)
}
