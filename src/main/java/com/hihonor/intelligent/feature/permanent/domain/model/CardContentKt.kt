/*
 * Converts a CardContent into a CardContentEntity, passing className and content through
 * unchanged.
 */
@file:JvmName("CardContentKt")

package com.hihonor.intelligent.feature.permanent.domain.model

import recall.CardContentEntity

internal fun CardContent.toEntity(): CardContentEntity {
    return CardContentEntity(
        this.className(),
        this.content()
    )
}
