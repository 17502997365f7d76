/*
 * Maps the network object to the domain SpaceInfo, converting each nested object only when it is
 * present and keeping null otherwise. A null spaceExtraConfig becomes an empty list, and weight is
 * always set to "1".
 */
@file:JvmName("SpaceInfoJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

/**
 * 将网络层模型 [SpaceInfoJson] 转换为领域层模型 [SpaceInfo].
 *
 * 此扩展函数处理必要的null检查和层对象的映射.
 *
 * @receiver [SpaceInfoJson] 网络数据传输对象.
 * @return [SpaceInfo] 映射后的领域模型对象.
 */
public fun SpaceInfoJson.toDomainModel(): SpaceInfo =
    SpaceInfo(
        spaceCode = spaceCode,
        spaceName = spaceName,
        specInfo = specInfo?.toDomainModel(),
        locInfo = locInfo?.toDomainModel(),
        recallSourceInfo = recallSourceInfo?.toDomainModel(),
        spaceExtraConfig =
            buildList {
                spaceExtraConfig?.forEach {
                    add(it.toDomainModel())
                }
            },
        weight = "1",
    )
