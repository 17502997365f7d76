/*
 * Copies the id, name, package name, recall type and recall app info field by field from the JSON
 * model into SearchRecommendInfo.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.SearchRecommendJson

/**
 * 转换为推荐 Item
 */
internal fun SearchRecommendJson.toSearchRecommendItem(): SearchRecommendInfo {
    return SearchRecommendInfo(
        id = this.id,
        name = this.name,
        packageName = this.packageName,
        recallType = this.recallType,
        recallAppInfo = this.recallAppInfo
    )
}
