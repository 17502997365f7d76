/*
 * Reply wrapper with an optional code and an optional list of HistoryMemoryDetail; both default to
 * null when absent from JSON.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HistoryListMemoryDetailModel(
  public val code: String? = null,
  public val `data`: List<HistoryMemoryDetail>? = null,
)
