/*
 * Dagger component that injects the fields of a GrsUserCase from RepositoryModule. The module's
 * one binding is a GrsRepositoryImpl already injected through DataComponent.
 */
package com.hihonor.batterycore.grs.biz.data.di.component

import com.hihonor.batterycore.grs.biz.data.di.module.RepositoryModule
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase
import dagger.Component

/**
 * RepositoryComponent
 *
 * 注入业务仓库服务对象
 */
@Component(
    modules =
    [
        RepositoryModule::class
    ]
)
interface RepositoryComponent {

    /**
     * 注入
     */
    fun inject(grsUserCase: GrsUserCase)
}
