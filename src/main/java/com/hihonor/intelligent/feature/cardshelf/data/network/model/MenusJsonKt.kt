/*
 * Copies each MenusJson property unchanged into the domain Menus, so nulls pass straight through.
 */
@file:JvmName("MenusJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.domain.model.Menus

fun MenusJson.toDomainModel(): Menus {
    return Menus(
        itemName = itemName,
        link = link,
        itemIconUrl = itemIconUrl,
        linkType = linkType
    )
}
