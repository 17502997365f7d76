package com.hihonor.intelligent.feature.search.data.network.model

import recall.FastServiceSearch

/**
 * 将 [FastServiceSearchJson] 转换为 [FastServiceSearch] 领域模型。
 */
internal fun FastServiceSearchJson.toDomainModel(): FastServiceSearch {
    // A null list stays null rather than becoming empty, and an empty list maps to an empty list.
    return FastServiceSearch(
        picIconSmallUrl = this.picIconSmallUrl,
        serviceId = this.serviceId,
        serviceName = this.serviceName,
        serviceKey = this.serviceKey,
        sort = this.sort,
        cardType = this.cardType,
        recallType = this.recallType,
        id = this.id,
        pkgName = this.pkgName,
        keyWord = this.keyWord,
        cornerMarkUrl = this.cornerMarkUrl,
        linkList = this.linkList?.map { it.toDomainModel() },
        brandName = this.brandName,
        cardList = this.cardList?.map { it.toDomainModel() },
        categories = this.categories?.map { it.toDomainModel() }
    )
}
