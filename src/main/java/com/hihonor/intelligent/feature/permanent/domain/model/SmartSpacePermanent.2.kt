package com.hihonor.intelligent.feature.permanent.domain.model

import recall.SmartSpaceEntity

/**
 * Copies only the nine display fields. cardKey, distPkgName, viewId, index and both flags are not
 * carried over.
 */
fun SmartSpacePermanent.toSmartSpaceEntity(): SmartSpaceEntity {
    return SmartSpaceEntity(
        createTime = createTime,
        label = label,
        cardType = cardType,
        cardSize = cardSize,
        widgetPackageName = widgetPackageName,
        widgetClassName = widgetClassName,
        jsUrl = jsUrl,
        serviceKey = serviceKey,
        operateDesc = operateDesc,
    )
}
