/*
 * Moshi-serializable pair of a column index and its mutable height.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnHeightInfo(val columnIndex: Int, var columnHeight: Int)
