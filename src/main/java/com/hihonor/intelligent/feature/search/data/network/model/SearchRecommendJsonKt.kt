/*
 * Copies five fields into SearchRecommendInfo. recallAppInfo goes over as it is, without a mapping
 * of its own.
 */
@file:JvmName("SearchRecommendJsonKt")

package com.hihonor.intelligent.feature.search.data.network.model

import unnamed.SearchRecommendInfo

fun SearchRecommendJson.toDomainModel() = SearchRecommendInfo(
        id = id,
        name = name,
        recallAppInfo = recallAppInfo,
        recallType = recallType,
        packageName = packageName
    )
