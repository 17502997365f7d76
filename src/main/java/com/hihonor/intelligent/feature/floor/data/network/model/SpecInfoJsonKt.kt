@file:JvmName("SpecInfoJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

/**
 * 将网络层模型 [SpecInfoJson] 转换为领域层模型 [SpecInfo].
 *
 * @receiver [SpecInfoJson] 网络数据传输对象.
 * @return [SpecInfo] 映射后的领域模型对象.
 */
public fun SpecInfoJson.toDomainModel(): SpecInfo =
    SpecInfo(
        showMaxCount = showMaxCount,
        specType = specType,
    )
