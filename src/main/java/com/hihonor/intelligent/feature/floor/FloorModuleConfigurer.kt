/*
 * Imports the floor data, network and preset DI modules into one builder; the preset module is
 * imported last, after the bindings it may override.
 */
package com.hihonor.intelligent.feature.floor

import org.kodein.di.DI
import unnamed.FloorDataModule
import unnamed.FloorNetworkModule
import unnamed.FloorPresetModule

/**
 * FloorModuleConfigurer 负责组装 Floor 模块的依赖注入配置
 */
object FloorModuleConfigurer : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.import(FloorDataModule)
        builder.import(FloorNetworkModule)
        // 允许覆盖已有绑定
        builder.import(FloorPresetModule, allowOverride = true)
    }
}
