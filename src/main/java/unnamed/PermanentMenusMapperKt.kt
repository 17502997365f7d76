/*
 * Copies the five menu fields of the network JSON model into PermanentMenus by constructor
 * position, unchanged.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentMenusJson
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentMenus

fun PermanentMenusJson.toPermanentMenus(): PermanentMenus {
    return PermanentMenus(
        link,
        itemIconUrl,
        itemName,
        linkType,
        menuType
    )
}
