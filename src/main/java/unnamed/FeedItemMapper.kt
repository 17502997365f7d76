package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

// ==================== InfoStream 扩展函数 ====================

fun InfoStream.toFeedBannerItem(position: Int): FeedBannerItem {
    // position is kept as the item position. Image URL and size come from the first image. Each ad
    // field takes the first material link of its type: "2" native, "3" quick app, "1" H5. A
    // missing type leaves those fields null.
    return FeedBannerItem(
        infoId = infoId?.let {
            // A serialization failure is logged and gives an empty itemId instead of throwing. A
            // null infoId gives a null itemId.
            try {
                MoshiUtils.getAdapter(InfoIdJson::class.java).toJson(it) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            }
        },
        cpId = cpId,
        infoClass = infoClass,
        uniqueId = uniqueId,
        title = title(),
        source = getAuthor()?.name,
        coverImageUrl = getImgUrl(0),
        coverImageHeight = getCoverImageHeight(0),
        coverImageWidth = getCoverImageWidth(0),
        categoryId = sourceId,
        sessionId = AppSettings.getSessionId(),
        cpRequestId = requestId,
        repoInfo = topicId,
        launchId = launchId,
        position = position,

        trackList = uniformModel?.monitorInfo?.trackList,
        frequencyCtrlInfoList = uniformModel?.launchInfo?.frequencyCtrlInfoList,
        nativeParamDeeplink = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "2" }?.nativeParam?.deepLink,
        nativeParamPkgName = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "2" }?.nativeParam?.pkgName,
        quickAppParamDeeplink = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "3" }?.quickAppParam?.deepLink,
        quickAppParamPkgName = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "3" }?.quickAppParam?.pkgName,
        h5ParamDeeplink = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "1" }?.h5Param?.deepLink,

        bizStrategies = bodyJson?.bizStrategies,
        bizStrategiesDigest = bodyJson?.bizStrategiesDigest
    )
}

/**
 * launchId is passed on as the launch id here and in the two mappers below.
 */
fun InfoStream.toCategoryItem(categoryId: String): InfoStreamEntity2 {
    return InfoStreamEntity2(
        categoryId,
        bodyJson,
        infoClass,
        uniqueId,
        launchId = launchId
    )
}

fun InfoStream.toInfosJson(): InfosJson {
    return InfosJson(
        infoClass = infoClass,
        launchId = launchId,
        body = bodyJson,
        uniformModel = uniformModel
    )
}

fun InfoStream.toApModel(): DailySelectionEntity {
    return DailySelectionEntity(
        bodyJson = bodyJson,
        infoClass = infoClass,
        launchId = launchId,
        uniqueId = uniqueId,
        uniformModel = uniformModel
    )
}

/** The mappings in the call form that their Java-style callers use: `FeedItemMapper.toFeedBannerItem(item, position)`. */
object FeedItemMapper {
    fun toFeedBannerItem(item: InfoStream, position: Int): FeedBannerItem = item.toFeedBannerItem(position)

    fun toInfosJson(item: InfoStream): InfosJson = item.toInfosJson()
}
