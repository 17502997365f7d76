/*
 * Converts service cards into storage, push, recent-use and report records, and builds service
 * cards from operation resources, push resources, service records and stored app icons. The record
 * builders copy card fields one by one and serialize the click actions to JSON through a Moshi
 * adapter for the shared list type, storing an empty string when serialization fails.
 * fromOperationData sends each operation resource to the banner or icon builder by its resource
 * type. Those builders store the resource source in extraInfo.summary, which channelCode reads
 * later when toReportEntity fills the report channel. The object holds no mutable state, only
 * lazily built type tokens.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.LinkInfoModel
import com.hihonor.intelligent.iconservicecard.data.model.PushIconEntity
import com.hihonor.intelligent.iconservicecard.data.model.RecentUseIconEntity
import com.hihonor.intelligent.iconservicecard.data.model.Resources
import com.hihonor.intelligent.iconservicecard.data.model.Services
import com.hihonor.intelligent.iconservicecard.model.FrequencyCtrlInfo
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

object IconServiceMapper {

    /**
     * Type token for a mutable list of ClickAction, built on first access and reused by every
     * toJson call below; the default lazy mode makes that first build thread-safe.
     */
    val actionListType: ParameterizedType by lazy {
        Types.newParameterizedType(MutableList::class.java, ClickAction::class.java)
    }
    /**
     * Token of the same kind for lists of FrequencyCtrlInfo, for Moshi adapters of that list type.
     */
    val frequencyListType: ParameterizedType by lazy {
        Types.newParameterizedType(MutableList::class.java, FrequencyCtrlInfo::class.java)
    }
    /**
     * Token of the same kind for lists of Services records.
     */
    val opDistributionEntityType: ParameterizedType by lazy {
        Types.newParameterizedType(MutableList::class.java, Services::class.java)
    }


    /**
     * Packs the card's package name, its bitmap as converted by a fresh BitmapConverter, its name
     * and the given slot; the fourth field is always passed as null.
     */
    fun toAppIconImageEntity(iconService: ServiceCard, slot: Int): AppIconImage {
        val bitmapConverter = BitmapConverter()
        return AppIconImage(
            iconService.packageName(),
            bitmapConverter.fromBitmap(iconService.extraInfo.bitmap),
            iconService.name(),
            null,
            slot
        )
    }

    /**
     * Rebuilds a NATIVE app icon card from a stored image record, with one PKG click action aimed
     * at the stored package and icon path; a null icon path becomes "" in both the action and the
     * card.
     */
    fun fromAppIconImageEntity(appIconImageEntity:AppIconImage):ServiceCard{
        val imageConverter = BitmapConverter()
        val clickActions = listOf(ClickAction(AppSourceType.PKG.code,"", appIconImageEntity.packageName,appIconImageEntity.iconPath ?:  "",null,null,null))
        return AppIconItem.create(
            RecommendSource.NATIVE,
            "",
            "",
            appIconImageEntity.iconPath ?:  "",
            "",
            clickActions,
            appIconImageEntity.packageName,
        ).apply {
            // Restores the bitmap and timestamp, so the card gets back the image that
            // toAppIconImageEntity saved and the record's update time.
            extraInfo.bitmap = imageConverter.toBitmap(appIconImageEntity.icon)
            extraInfo.timestamp = appIconImageEntity.updateTime
        }
    }

    /**
     * Field order: subtitle, uid, slot, a blank, logo, card key, name, a blank, brand, actions
     * JSON, algorithm id, request id, trace id and channel code; toSlotIconEntity and
     * toSlotCardEntity fill their records in this same order.
     */
    fun toCardInfoEntity(iconService: ServiceCard, slot: Int): DiyIconEntity {
        return DiyIconEntity(
            iconService.subtitle,
            iconService.serviceUid(),
            slot,
            "",
            iconService.logoUrl,
            iconService.cardKey,
            iconService.name(),
            "",
            iconService.brandName(),
            try {
                // A thrown exception is logged and a null result is replaced, so in both cases the
                // record stores "" rather than the whole mapping failing.
                MoshiUtils.getAdapter<List<ClickAction>>(actionListType).toJson(iconService.clickActions) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            },
            iconService.algoId(),
            iconService.getRequestId(),
            iconService.algoTraceId(),
            iconService.multiChannel().code
        )
    }

    /**
     * Same fields and the same JSON fallback as toCardInfoEntity, written into a different record
     * type.
     */
    fun toSlotIconEntity(iconService: ServiceCard, slot: Int): ColdFastAppEntity2 {
        return ColdFastAppEntity2(
            iconService.subtitle,
            iconService.serviceUid(),
            slot,
            "",
            iconService.logoUrl,
            iconService.cardKey,
            iconService.name(),
            "",
            iconService.brandName(),
            try {
                MoshiUtils.getAdapter<List<ClickAction>>(actionListType).toJson(iconService.clickActions) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            },
            iconService.algoId(),
            iconService.getRequestId(),
            iconService.algoTraceId(),
            iconService.multiChannel().code
        )
    }

    /**
     * Report row: the position is stored as text, so position 3 becomes "3". The channel and
     * wrapper values come from channelCode and wrapperType, and the three unused fields are null.
     */
    fun toReportEntity(iconService: ServiceCard): FastService {
        return FastService(
            iconService.subtitle,
            iconService.serviceId(),
            iconService.bannerUid(),
            null,
            iconService.packageName(),
            channelCode(iconService),
            wrapperType(iconService),
            iconService.extraInfo.position.toString(),
            iconService.name(),
            null,
            iconService.adId(),
            null
        )
    }

    /**
     * Push record: extraInfo.code goes first, and the caller's receiveTime is stored unchanged as
     * the last field.
     */
    fun toPushIconEntity(receiveTime: String, iconService: ServiceCard): PushIconEntity {
        return PushIconEntity(
            iconService.extraInfo.code,
            iconService.subtitle,
            iconService.serviceUid(),
            iconService.logoUrl,
            iconService.cardKey,
            iconService.name(),
            iconService.brandName(),
            try {
                MoshiUtils.getAdapter<List<ClickAction>>(actionListType).toJson(iconService.clickActions) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            },
            receiveTime
        )
    }

    /**
     * Recent-use record: keeps the click time and source from extraInfo and has no slot.
     */
    fun toRecentUseIconEntity(iconService: ServiceCard): RecentUseIconEntity {
        return RecentUseIconEntity(
            iconService.subtitle,
            iconService.serviceUid(),
            iconService.extraInfo.clickTime,
            iconService.logoUrl,
            iconService.cardKey,
            iconService.name(),
            iconService.brandName(),
            iconService.extraInfo.source,
            try {
                MoshiUtils.getAdapter<List<ClickAction>>(actionListType).toJson(iconService.clickActions) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            }
        )
    }

    /**
     * Same fields and the same JSON fallback as toCardInfoEntity, written into a different record
     * type.
     */
    fun toSlotCardEntity(iconService: ServiceCard, slot: Int): RecommendFastApp2 {
        return RecommendFastApp2(
            iconService.subtitle,
            iconService.serviceUid(),
            slot,
            "",
            iconService.logoUrl,
            iconService.cardKey,
            iconService.name(),
            "",
            iconService.brandName(),
            try {
                MoshiUtils.getAdapter<List<ClickAction>>(actionListType).toJson(iconService.clickActions) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            },
            iconService.algoId(),
            iconService.getRequestId(),
            iconService.algoTraceId(),
            iconService.multiChannel().code
        )
    }

    /**
     * HOS services report "7" for the ad platform and "7-2" otherwise; other channels report their own code.
     */
    fun channelCode(iconService: ServiceCard): String {
        // Worked example: a HOS card whose summary, set from resourceSource by the build methods
        // below, equals the ad-platform value reports "7". A HOS card with any other summary
        // reports "7-2". A card from any other channel reports that channel's own code.
        return if (iconService.multiChannel() == RecommendSource.HOS) {
            if (iconService.extraInfo.summary == "honor_ad_platform") "7" else "7-2"
        } else {
            iconService.multiChannel().code
        }
    }

    /**
     * Maps the wrapper kind to its report value: banner 2, app icon 4, everything else 1.
     */
    fun wrapperType(iconService: ServiceCard): Int {
        return when (iconService.wrapper) {
            is ServiceIcon -> 1
            is BannerIcon -> 2
            is AppIconItem -> 4
            else -> 1
        }
    }




    /**
     * The resource type picks the builder, and the booth id picks the space record passed along
     * with the resource.
     */
    fun fromOperationData(
        operationData: OperationResource,
        requestId: String,
        requestSpaceCodes: List<SpaceInfo2>
    ): ServiceCard {
        val operationType = operationData.getBaseInfo().resourceType
        val boothId = operationData.getBaseInfo().boothId
        // find returns the first SpaceInfo2 whose spaceCode equals the booth id, or null when none
        // matches; null is stored as it is in extraInfo.spaceInfo.
        val spaceCode = requestSpaceCodes.find { it.spaceCode == boothId }
        // Only the exact type "banner" takes the banner path; every other type builds a service
        // icon.
        return if (operationType == "banner") {
            buildBannerService(requestId, operationData, spaceCode)
        } else {
            buildIconService(requestId, operationData, spaceCode)
        }
    }




    /**
     * Builds a PUSH service icon from a pushed resource. Each missing nested part turns into "" or
     * an empty link list, so a partly filled resource still yields a card. requestId defaults to
     * "".
     */
    fun fromResources(resource: Resources, requestId: String=""): ServiceCard {
        val links = resource.linkInfo?.linkList ?: emptyList()
        val iconUrl = resource.iconInfo?.presentInfo?.iconUrl ?: ""
        val markUrl = resource.iconInfo?.presentInfo?.cornerMarkLargeUrl ?: ""
        val serviceName = resource.iconInfo?.presentInfo?.serviceName ?: ""
        // Links in this format go through fromLinkLists; the operation builders below use
        // fromLinkMessages instead.
        val actions = ClickActionMapper.fromLinkLists(links)
        val serviceId = resource.iconInfo?.iconBaseInfo?.serviceId ?: ""
        val brandName = resource.iconInfo?.presentInfo?.brandName ?: ""
        val serviceUid = resource.iconInfo?.iconBaseInfo?.serviceUid ?: ""
        return ServiceIcon.Factory.create(
            RecommendSource.PUSH,
            iconUrl,
            markUrl,
            serviceName,
            requestId,
            actions,
            serviceId,
            brandName,
            serviceUid
        )
    }

    /**
     * Builds a service icon from a [Services] record of the given channel.
     */
    fun fromServices(service: Services, channel:RecommendSource,requestId: String=""): ServiceCard {
        val links = service?.actionList ?: emptyList()
        val iconUrl = service?.picIconSmallUrl ?: ""
        val markUrl = service?.cornerMarkUrl ?: ""
        val serviceName = service?.serviceName ?: ""
        // Service records hold an action list, so they go through toClickActions rather than a
        // link converter.
        val actions = ClickActionMapper.toClickActions(links)
        val serviceId = service.serviceId
        val brandName = service?.brandName ?: ""
        val serviceUid = service?.serviceUid ?: ""
        return ServiceIcon.Factory.create(
            channel,
            iconUrl,
            markUrl,
            serviceName,
            requestId,
            actions,
            serviceId,
            brandName,
            serviceUid
        ).apply {
            // The card info carries the service's algorithm data, its expected index (serviceIndex),
            // index weight (hint) and category code; null values become "".
            extraInfo.algoId = service?.algoId?:""
            extraInfo.algoTraceId = service?.algoTraceId?:""
            extraInfo.serviceIndex = service?.expectIndex?:""
            extraInfo.hint = service?.indexWeight?:""
            extraInfo.categoryCode = service?.categoryCode?:""
        }
    }

    /**
     * Builds a HOS banner card. The brand fills both the name and the brand name, and relativeId
     * serves as the service id.
     */
    fun buildBannerService(
        requestId: String,
        resource: OperationResource,
        spaceCode: SpaceInfo2?
    ): DelegatingServiceWrapper {
        val linkInfo = resource.getLinkInfo()
        // The link info is a JSON string. When parsing yields null, the link list is empty and the
        // banner gets no click actions.
        val linkModel = MoshiUtils.fromJson<LinkInfoModel>(linkInfo, LinkInfoModel::class.java)
        val linkList = linkModel?.getLinkList() ?: emptyList()
        return BannerIcon.create(
            RecommendSource.HOS,
            resource.getBannerInfo().getBannerPicUrl(),
            resource.getIconInfo().cornerMarkUrl,
            resource.getBannerInfo().getBrand(),
            requestId,
            ClickActionMapper.fromLinkMessages(linkList),
            resource.getBaseInfo().relativeId,
            resource.getBannerInfo().getBrand()
        ).apply {
            // Keeps the raw resource and the matched space record on the card, and stores the ad
            // id as the subtitle text, with "" when it is null.
            extraInfo.operationResource = resource
            extraInfo.spaceInfo = spaceCode
            extraInfo.subtitleText = resource.getBusinessInfo().adId ?: ""
            // channelCode reads this value later to choose between "7" and "7-2" for HOS cards.
            extraInfo.summary=resource.getBaseInfo().resourceSource
        }
    }

    /**
     * Builds a HOS service icon card from the icon info. It parses links the same way as
     * buildBannerService.
     */
    fun buildIconService(
        requestId: String,
        resource: OperationResource,
        spaceCode: SpaceInfo2?
    ): DelegatingServiceWrapper {
        val linkInfo = resource.getLinkInfo()
        val linkModel = MoshiUtils.fromJson<LinkInfoModel>(linkInfo, LinkInfoModel::class.java)
        val linkList = linkModel?.getLinkList() ?: emptyList()
        // Example: a service name of only spaces counts as blank, so the brand name becomes the
        // display name.
        val rawServiceName = resource.getIconInfo().serviceName
        // Falls back to the brand name when the service name is blank
        val serviceName = if (rawServiceName.isBlank()) resource.getIconInfo().brandName else rawServiceName
        return ServiceIcon.Factory.create(
            RecommendSource.HOS,
            resource.getIconInfo().iconUrl,
            resource.getIconInfo().cornerMarkUrl,
            serviceName,
            requestId,
            ClickActionMapper.fromLinkMessages(linkList),
            resource.getIconInfo().serviceId,
            resource.getIconInfo().brandName,
            resource.getIconInfo().serviceUid
        ).apply {
            // Same extras as the banner card, so channelCode and the report treat banners and
            // icons from operation data alike.
            extraInfo.operationResource = resource
            extraInfo.spaceInfo = spaceCode
            extraInfo.subtitleText = resource.getBusinessInfo().adId ?: ""
            extraInfo.summary=resource.getBaseInfo().resourceSource
        }
    }

}
