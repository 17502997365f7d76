/*
 * Splits resourceList into three UniformModel lists by kind and wraps them in SearchFullInfo:
 * pure-icon services first, mini-games second and card services third.
 */
@file:JvmName("SearchFullJsonKt")

package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import unnamed.isCardService
import unnamed.isMiniGameIcon
import unnamed.isPureIconService

fun SearchFullJson.toDomainModel(): SearchFullInfo {
    // 定义3个列表

    val firstTypeList = mutableListOf<UniformModel>()
    val secondTypeList = mutableListOf<UniformModel>()
    val thirdTypeList = mutableListOf<UniformModel>()

    // 遍历输入列表，根据type分类添加到对应的列表中
    resourceList?.forEach { item ->
        when {
            // The checks run in this order, so an item passing several lands only in the first
            // matching list. An item passing none is dropped, and a null resourceList gives three
            // empty lists.
            item.isCardService() -> thirdTypeList.add(item)
            item.isPureIconService() -> firstTypeList.add(item)
            item.isMiniGameIcon() -> secondTypeList.add(item)
        }
    }

    return SearchFullInfo(firstTypeList, secondTypeList, thirdTypeList)
}
