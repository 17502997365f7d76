/*
 * Pairs a column's index with its height, which stays mutable after parsing.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnHeightInfo(val columnIndex:Int, var columnHeight:Int)
