package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonClass

/**
 * 用户记忆的基本信息列表
 *
 * <p> 该类用于存储历史记忆详情列表，包含多个 [HistoryMemoryDetail] 对象。</p>
 *
 * @param historyList 历史记忆详情列表
 *
 */
@JsonClass(generateAdapter = true)
data class HistoryListMemoryDetailJson(val historyList: List<HistoryMemoryDetail>? = null)
