/*
 * Maps a CategoryInfoJson network model onto ServiceCategory2, copying category code, name and
 * tenant code.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.CategoryInfoJson

fun CategoryInfoJson.toCategoryInfo(): ServiceCategory2 {
    return ServiceCategory2(
        categoryCode = categoryCode,
        categoryName = categoryName,
        tenantCode = tenantCode
    )
}
