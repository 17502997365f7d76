/*
 * Turns a network ServiceListJson into a PopularServiceItem. Plain fields are copied as they are,
 * and each skip URL and category info entry goes through its own converter. A null list stays null
 * and does not become empty.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.ServiceListJson
import com.hihonor.intelligent.feature.search.data.network.model.toDomainModel

fun ServiceListJson.toServiceModel(): PopularServiceItem {
    return PopularServiceItem(
        id = id,
        picIconSmallUrl = picIconSmallUrl,
        serviceId = serviceId,
        serviceName = serviceName,
        weight = weight,
        clientId = clientId,
        cornerMarkUrl = cornerMarkUrl,
        brandName = brandName,
        pState = pState,
        machineCodes = machineCodes,
        skipUrls = skipUrls?.map { it.toSkipUrls() },
        categoryInfos = categoryInfos?.map { it.toDomainModel() }
    )
}
