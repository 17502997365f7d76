package com.hihonor.intelligent.feature.fastserviceapp.data

import org.kodein.di.DI

/**
 * @Description: 创建数据依赖注入
 */
val dataModule =
    DI.Module(
        "FastServiceAppDataModule",
    ) { }
