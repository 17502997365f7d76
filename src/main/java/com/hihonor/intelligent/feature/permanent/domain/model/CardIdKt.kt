/*
 * Converts a CardId into a CardIdEntity carrying the same id string.
 */
@file:JvmName("CardIdKt")

package com.hihonor.intelligent.feature.permanent.domain.model

import unnamed.CardIdEntity

internal fun CardId.toEntity(): CardIdEntity {
    return CardIdEntity(this.cardId)
}
