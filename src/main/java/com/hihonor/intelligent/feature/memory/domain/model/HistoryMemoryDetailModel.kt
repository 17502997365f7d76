/*
 * Reply wrapper with an optional code and a single optional HistoryMemoryDetail, each null when
 * missing from JSON.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HistoryMemoryDetailModel(
  public val code: String? = null,
  public val `data`: HistoryMemoryDetail? = null,
)
