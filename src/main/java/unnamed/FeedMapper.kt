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
    y.metaId = bodyJson?.infoId
    y.cpId = bodyJson?.cpId ?: ""
    y.cpRequestId = bodyJson?.content?.requestId ?: ""
    y.thumb = bodyJson?.author?.avatarUrl
    y.avatarUrl = bodyJson?.shareUrl
    y.title = bodyJson?.author?.name
    y.authorName = bodyJson?.title ?: ""
    y.subTitle = bodyJson?.infos?.getOrNull(0)
    y.coverUrl3 = bodyJson?.content?.coverImage?.coverImageList?.getOrNull(0)?.url ?: ""
    y.adViewController = bodyJson?.content?.adInfo
    y.videoDetails = bodyJson?.videoDetails
    y.streamInfoClass = infoClass
    y.duration = bodyJson?.cpRequestId ?: ""
    y.infoClass = bodyJson?.honorInfoId ?: ""
    y.disLikeReasons = bodyJson?.disLikeReasons
    y.bizStrategies = bodyJson?.bizStrategies
    // Width and height come from the first video only.
    y.videoWidth = bodyJson?.content?.videoList?.getOrNull(0)?.vwidth
    y.videoHeight = bodyJson?.content?.videoList?.getOrNull(0)?.vheight
    y.urlExpire = bodyJson?.content?.videoList?.getOrNull(0)?.mainUrl ?: ""
    y.videoUrl3 = bodyJson?.content?.videoList?.getOrNull(0)?.urlExpire
    y.callPosition = callPosition
    y.logInfo = bodyJson?.logInfo
    y.bizStrategiesDigest = bodyJson?.bizStrategiesDigest
    return y
}

/** The mapping in the call form that its callers use: `FeedMapper.toInfoCard(item, callPosition)`. */
object FeedMapper {
    fun toInfoCard(item: InfoStream, callPosition: String = "2011"): FeedVideoDetailListData = item.toInfoCard(callPosition)
}
