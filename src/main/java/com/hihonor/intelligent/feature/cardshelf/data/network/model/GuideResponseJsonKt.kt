/*
 * Converts a GuideResponseJson to GuideResponse by converting the card and each category; absent
 * parts stay null.
 */
@file:JvmName("GuideResponseJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import unnamed.GuideResponse

fun GuideResponseJson.toDomainModel(): GuideResponse {
    return GuideResponse(
        this.newbieGuideCard?.toDomainModel(),
        this.categoryList?.map { it.toDomainModel() }
    )
}
