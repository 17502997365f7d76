/*
 * Maps a pop menu JSON model to the domain RecommendDialogMenus, copying item name, link, icon
 * URL, link type and menu type unchanged.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopMenusJson
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogMenus

internal fun ValidPopMenusJson.toRecommendDialogMenus(): RecommendDialogMenus =
    RecommendDialogMenus(
        itemName = itemName,
        link = link,
        itemIconUrl = itemIconUrl,
        linkType = linkType,
        menuType = menuType,
    )
