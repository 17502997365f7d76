/*
 * Converts a full-text search DTO into the FullTextSearch domain type. Fields are copied unchanged
 * except the link and card lists, whose elements go through their own mappers.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import recall.FullTextSearch

/**
 * 将 [FullTextSearchJson] 转换为 [FullTextSearch] 领域模型。
 */
internal fun FullTextSearchJson.toDomainModel(): FullTextSearch {
    // recallAppInfo is passed along as the same SearchRecallAppInfo reference, and null lists stay
    // null.
    return FullTextSearch(
        picIconSmallUrl = this.picIconSmallUrl,
        serviceId = this.serviceId,
        serviceName = this.serviceName,
        serviceKey = this.serviceKey,
        recallType = this.recallType,
        recallAppInfo = this.recallAppInfo,
        id = this.id,
        sort = this.sort,
        cardType = this.cardType,
        pkgName = this.pkgName,
        keyWord = this.keyWord,
        cornerMarkUrl = this.cornerMarkUrl,
        linkList = this.linkList?.map { it.toDomainModel() },
        cardList = this.cardList?.map { it.toDomainModel() },
        brandName = this.brandName
    )
}
