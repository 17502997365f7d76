package com.hihonor.intelligent.feature.fastserviceapp.data

import unnamed.ug1

/**
 * @Description: 创建数据依赖注入
 */
val dataModule =
    ug1.h(
        "FastServiceAppDataModule",
    ) { }
