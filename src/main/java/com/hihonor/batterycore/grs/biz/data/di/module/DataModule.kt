/*
 * Dagger module that supplies GrsPresetService; the method is unscoped, so each request constructs
 * a new instance.
 */
package com.hihonor.batterycore.grs.biz.data.di.module

import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService
import dagger.Module
import dagger.Provides

/**
 * DataModule
 *
 * 提供数据服务的实例
 */
@Module
class DataModule {

    /**
     * 获取预置地址服务实例
     */
    @Provides
    fun providePresetService(): GrsPresetService {
        return GrsPresetService()
    }
}
