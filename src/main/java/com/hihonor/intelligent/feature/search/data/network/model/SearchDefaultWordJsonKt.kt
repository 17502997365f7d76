/*
 * Copies id, name and duration from SearchDefaultWordJson into a new SearchDefaultWordInfo,
 * unchanged.
 */
@file:JvmName("SearchDefaultWordJsonKt")

package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.feature.search.domain.model.SearchDefaultWordInfo

fun SearchDefaultWordJson.toDomainModel() = SearchDefaultWordInfo(
    id = id,
    name = name,
    duration = duration
)
