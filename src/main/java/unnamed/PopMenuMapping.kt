/*
 * Converts each menu into RecommendDialogMenus and returns an empty list when menuList is null.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopCardMenuJson
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogMenus

fun ValidPopCardMenuJson.toRecommendDialogMenus(): List<RecommendDialogMenus> {
    return menuList?.map { it.toRecommendDialogMenus() } ?: arrayListOf()
}
