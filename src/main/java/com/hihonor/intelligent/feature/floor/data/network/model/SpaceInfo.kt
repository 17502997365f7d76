package com.hihonor.intelligent.feature.floor.data.network.model

/**
 * 业务对象：SpaceInfo
 * - spaceCode: 槽位/分组编码
 * - spaceName: 槽位/分组名称
 * - specInfo: 卡片/组件规格信息
 * - locInfo: 位置信息
 * - recallSourceInfo: 召回来源信息
 * - spaceExtraConfig: 扩展配置列表
 * - weight: 权重（字符串）
 */
data class SpaceInfo(
    val spaceCode: String?,
    val spaceName: String?,
    val specInfo: SpecInfo?,
    val locInfo: LocInfo?,
    val recallSourceInfo: RecallSourceInfo?,
    val spaceExtraConfig: List<SpaceExtraConfig>?,
    val weight: String?
)
