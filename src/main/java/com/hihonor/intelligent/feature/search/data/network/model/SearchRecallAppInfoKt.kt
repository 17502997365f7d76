/*
 * Builds a SearchRecallAppInfoBean from five fields of SearchRecallAppInfo. They are passed by
 * position, so their order must follow the bean's constructor.
 */
@file:JvmName("SearchRecallAppInfoKt")

package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.feature.search.domain.model.SearchRecallAppInfoBean

fun SearchRecallAppInfo.toDomainModel(): SearchRecallAppInfoBean {
    return SearchRecallAppInfoBean(
        this.appId,
        this.appName,
        this.appIconUrl,
        this.appDisplayName,
        this.packageName
    )
}
