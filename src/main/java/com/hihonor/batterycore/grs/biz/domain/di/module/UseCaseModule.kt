/*
 * Builds a GrsUserCase and fills its injected dependencies from a newly created repository
 * component; each call creates both afresh.
 */
package com.hihonor.batterycore.grs.biz.domain.di.module

import com.hihonor.batterycore.grs.biz.data.di.component.DaggerRepositoryComponent
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase

class UseCaseModule {

    fun provideUseCase(): GrsUserCase {
        val grsUserCase = GrsUserCase()
        val repositoryComponent = DaggerRepositoryComponent.create()
        repositoryComponent.inject(grsUserCase)
        return grsUserCase
    }
}
