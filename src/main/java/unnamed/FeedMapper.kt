package unnamed

/**
 * 数据转换为信息流卡片类
 * @receiver 信息流数据
 * @param callPosition 数据源位置
 * @return 信息流卡片类
 */
fun InfoStream.toInfoCard(callPosition: String = "2011"): FeedVideoDetailListData {
    // If bodyJson is null, the String fields default to "" and the rest stay null. getOrNull(0)
    // makes empty image or video lists give null or "" instead of throwing.
    val y = FeedVideoDetailListData()
    y.infostream = this
    y.uniqueId = uniqueId
    y.infoId = bodyJson?.infoId
    y.cpId = bodyJson?.cpId ?: ""
    y.cpRequestId = bodyJson?.cpRequestId ?: ""
    y.avatarUrl = bodyJson?.author?.avatarUrl
    y.shareUrl = bodyJson?.shareUrl
    y.authorName = bodyJson?.author?.name
    y.title = bodyJson?.title ?: ""
    y.infoJson = bodyJson?.infos?.getOrNull(0)
    y.coverUrl = bodyJson?.content?.coverImage?.coverImageList?.getOrNull(0)?.url ?: ""
    y.vid = bodyJson?.content?.videoId ?: ""
    y.infoClass = infoClass
    y.duration = bodyJson?.content?.videoDuration
    y.honorInfoId = bodyJson?.honorInfoId
    y.categoryId = bodyJson?.categoryId
    y.disLikeReasons = bodyJson?.disLikeReasons
    y.bizStrategies = bodyJson?.bizStrategies
    // Width, height and the play address come from the first video only.
    y.videoWidth = bodyJson?.content?.videoList?.getOrNull(0)?.vwidth
    y.videoHeight = bodyJson?.content?.videoList?.getOrNull(0)?.vheight
    y.videoUrl = bodyJson?.content?.videoList?.getOrNull(0)?.mainUrl ?: ""
    y.urlExpire = bodyJson?.content?.videoList?.getOrNull(0)?.urlExpire
    y.callPosition = callPosition
    y.logInfo = bodyJson?.logInfo
    y.bizStrategiesDigest = bodyJson?.bizStrategiesDigest
    return y
}

/** The mapping in the call form that its callers use: `FeedMapper.toInfoCard(item, callPosition)`. */
object FeedMapper {
    fun toInfoCard(item: InfoStream, callPosition: String = "2011"): FeedVideoDetailListData = item.toInfoCard(callPosition)
}
