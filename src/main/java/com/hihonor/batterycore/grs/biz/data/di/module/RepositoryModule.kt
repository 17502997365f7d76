/*
 * Dagger module that provides IGrsRepository as a GrsRepositoryImpl with its fields injected.
 */
package com.hihonor.batterycore.grs.biz.data.di.module

import com.hihonor.batterycore.grs.biz.data.GrsRepositoryImpl
import com.hihonor.batterycore.grs.biz.data.di.component.DaggerDataComponent
import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository
import dagger.Module
import dagger.Provides

/**
 * RepositoryModule
 *
 * 提仓库服务实现的实例
 */
@Module
class RepositoryModule {

    /**
     * 获取仓库服务实例
     */
    @Provides
    fun provideRepository(): IGrsRepository {
        val grsRepository = GrsRepositoryImpl()
        // The repository's fields are injected here through a fresh DataComponent. Returning it
        // before this leaves grsPresetService uninitialized, and the preset methods would throw.
        DaggerDataComponent.builder()
            .build()
            .inject(grsRepository)
        return grsRepository
    }
}
