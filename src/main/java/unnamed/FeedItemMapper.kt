package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

// ==================== InfoStream 扩展函数 ====================

fun InfoStream.toFeedBannerItem(position: Int): FeedBannerItem {
    // position is kept as requestPosition. Image URL and size come from the first image. Each ad
    // field takes the first material link of its type: "2" native, "3" quick app, "1" H5. A
    // missing type leaves those fields null.
    return FeedBannerItem(
        itemId = infoId?.let {
            // A serialization failure is logged and gives an empty itemId instead of throwing. A
            // null infoId gives a null itemId.
            try {
                MoshiUtils.getAdapter(InfoIdJson::class.java).toJson(it) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            }
        },
        id = cpId,
        infoClass = infoClass,
        uniqueId = uniqueId,
        title = title(),
        author = author?.name,
        imgUrl = getImgUrl(0),
        height = getCoverImageHeight(0),
        width = getCoverImageWidth(0),
        contentId = contentId,
        sourceId = HiFeedServiceManager.instance.getSourceId(),
        requestId = requestId,
        topicId = topicId,
        launchId = launchId,
        requestPosition = position,

        adTrackList = uniformModel?.monitorInfo?.trackList,
        adFrequencyControlList = uniformModel?.launchInfo?.frequencyCtrlInfoList,
        adDeepLink = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "2" }?.nativeParam?.deepLink,
        adPackageName = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "2" }?.nativeParam?.pkgName,
        adQuickAppUri = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "3" }?.quickAppParam?.deepLink,
        adQuickAppPkg = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "3" }?.quickAppParam?.pkgName,
        adH5Link = uniformModel?.linkInfo?.materialLinkList?.firstOrNull { it.linkType == "1" }?.h5Param?.deepLink,

        sceneInfo = bodyJson?.bizStrategies,
        bodyDigest = bodyJson?.bizStrategiesDigest
    )
}

/**
 * launchId is passed on as srcId here and in the two mappers below.
 */
fun InfoStream.toCategoryItem(categoryId: String): InfoStreamEntity2 {
    return InfoStreamEntity2(
        categoryId,
        bodyJson,
        infoClass,
        uniqueId,
        srcId = launchId
    )
}

fun InfoStream.toInfosJson(): InfosJson {
    return InfosJson(
        contentType = infoClass,
        srcId = launchId,
        content = bodyJson,
        uniformModel = uniformModel
    )
}

fun InfoStream.toApModel(): DailySelectionEntity {
    return DailySelectionEntity(
        content = bodyJson,
        contentType = infoClass,
        srcId = launchId,
        showId = uniqueId,
        uniformModel = uniformModel
    )
}
