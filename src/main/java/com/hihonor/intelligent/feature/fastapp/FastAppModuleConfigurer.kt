/*
 * Combines the fast-app UI, data and repository DI modules into one builder function, which
 * FeatureDIModule passes as its init block.
 */
package com.hihonor.intelligent.feature.fastapp

import org.kodein.di.DI
import unnamed.FastAppDataModule
import unnamed.FastAppRepositoryModule
import unnamed.FastAppUiModule

/**
 * FastApp 模块配置类，负责组装 DI 模块
 */
object FastAppModuleConfigurer : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.import(FastAppUiModule)

        builder.import(FastAppDataModule)
        builder.import(FastAppRepositoryModule)
    }
}
