/*
 * Converts a ServiceCategory into a ServiceCategoryEntity: scalar fields are copied across
 * unchanged, while each service is rebuilt as a ServiceJson, with its nested card, operation info
 * and menus, and the whole list is serialized with toJson.
 */
package unnamed

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.MenusJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.OperationInfoJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceJson
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson

/**
 * Maps a card shelf category back to its stored row: the services go back to the ServiceJson form
 * that ServiceCategoryEntity.toDomainModel reads.
 */
object ServiceCategoryMapper {
    /**
     * Delegates to the ServiceCategory extension below, so both entry points produce identical
     * entities.
     */
    fun toServiceCategoryEntity(item: ServiceCategory): ServiceCategoryEntity = item.toServiceCategoryEntity()
}

fun ServiceCategory.toServiceCategoryEntity(): ServiceCategoryEntity {
    return ServiceCategoryEntity(
        categoryCode = this.categoryCode,
        categoryName = this.categoryName,
        type = this.type,
        serviceList = this.serviceList?.let { list ->
            toJson(list.map { it.toServiceJson() }, object : TypeToken<List<ServiceJson>>() {}.type)
        },
        allServiceCount = this.allServiceCount,
        isReportLocation = this.isReportLocation,
        categoryType = this.categoryType,
        algoId = this.algoId,
        algoTraceId = this.algoTraceId
    )
}

/**
 * Rebuilds the network-layer ServiceJson from a Service field by field; card, operationInfo and
 * menus stay null when the source value is null, and an empty menu list stays empty.
 */
private fun Service.toServiceJson(): ServiceJson = ServiceJson(
    serviceId = serviceId,
    serviceName = serviceName,
    brief = brief,
    needLogin = needLogin,
    serviceKey = serviceKey,
    adaptUserType = adaptUserType,
    picIconSmallUrl = picIconSmallUrl,
    card = card?.let {
        // CardJson is built by position, so these arguments must keep the order of its constructor
        // parameters; values of matching types would swap without a compile error.
        CardJson(
            it.cardId, it.type, it.size, it.default, it.showUrls, it.showImgUrls, it.adaptDevices,
            it.showPackageName, it.showClassName, it.appName, it.appIconUrl, it.versionCode,
            it.minVersion, it.minAndroidApiLevel, it.minPlatformVersion, it.previewType, it.oneTouchAddType
        )
    },
    operationInfo = operationInfo?.let { OperationInfoJson(it.orderId, it.weight) },
    menus = menus?.map { MenusJson(it.itemName, it.link, it.itemIconUrl, it.linkType) },
    pstate = pstate,
    recallType = recallType,
    recallAppInfo = recallAppInfo,
    reportInfo = reportInfo,
    uniformModelJson = uniformModelJson
)
