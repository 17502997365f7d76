package com.hihonor.intelligent.feature.floor.data.network.model

/**
 * 描述空间规格信息的领域模型.
 *
 * 与 [SpecInfoJson] 一一对应.
 *
 * @property showMaxCount 最大可见数量限制.
 * @property specType 规格类型标识符.
 */
public data class SpecInfo(
    val showMaxCount: Int,
    val specType: String?,
)
