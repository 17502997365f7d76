/*
 * Turns a stored ExpressEntity back into a CardListBeanItem, decrypting either before or after
 * JSON parsing.
 */
@file:JvmName("ExpressEntityKt")

package com.hihonor.express.data.database.enetity

import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.ExpressUtils

/**
 * 数据库Item实体类转CardListBeanItem
 * @receiver ExpressEntity
 * @return CardListBeanItem
 */
fun ExpressEntity.toCardListBeanItem(): CardListBeanItem {
    // The whole column is decrypted first, so it must hold encrypted JSON text.
    val str = ExpressUtils.decryptString(cardListBeanItem)
    return MoshiUtils.fromJson(str, CardListBeanItem::class.java) ?: CardListBeanItem()
}

/**
 * toDomainModel
 * @receiver ExpressEntity
 * @return CardListBeanItem
 */
fun ExpressEntity.toDomainModel(): CardListBeanItem {
    // The column is parsed as plain JSON, then the parsed item is decrypted; a JSON null gives an
    // empty item.
    val item = MoshiUtils.moshiBuild
        .adapter<CardListBeanItem>(object : TypeToken<CardListBeanItem>() {}.type)
        .fromJson(cardListBeanItem)
    return ExpressUtils.decryptCardData(item ?: CardListBeanItem())
}
