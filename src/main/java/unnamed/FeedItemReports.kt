/*
 * Copies fields from an InfoStream and its bodyJson into a new LittleVideoData, then adds the
 * caller's report context: category, call position, source, first-screen flag, error status and
 * category version. Every nested lookup is null-safe. Text fields such as vid, title, coverUrl and
 * videoUrl fall back to an empty string, and most other fields may be left null.
 */
package unnamed

import com.hihonor.feed.net.model.InfosJson

/**
 * 由信息流数据构建小视频数据
 */
fun InfoStream.buildReport(
    reportCategoryId: String,
    reportCallPosition: String,
    fromResource: FromResource?,
    isFirstOutFlowVideo: Boolean,
    errorStatus: Int,
    categoryVersion: Long? = null
) = LittleVideoData().apply {
    infoIdJson = this@buildReport.bodyJson?.infoId
    uniqueId = this@buildReport.uniqueId
    cpId = this@buildReport.bodyJson?.cpId
    vid = this@buildReport.bodyJson?.content?.videoId ?: ""
    title = this@buildReport.bodyJson?.title ?: ""
    infoJson = InfosJson(this@buildReport.infoClass, this@buildReport.launchId, this@buildReport.bodyJson)
    // Only the first cover image is used here, and only the first video entry below; getOrNull
    // keeps an empty list from throwing.
    coverUrl = this@buildReport.bodyJson?.content?.coverImage?.coverImageList?.getOrNull(0)?.url ?: ""
    // A newly built record is never marked expired.
    isExpire = false
    duration = this@buildReport.bodyJson?.content?.videoDuration
    disLikeReasons = this@buildReport.bodyJson?.disLikeReasons
    infoClass = this@buildReport.infoClass
    videoWith = this@buildReport.bodyJson?.content?.videoList?.getOrNull(0)?.vwidth
    videoHeight = this@buildReport.bodyJson?.content?.videoList?.getOrNull(0)?.vheight
    videoUrl = this@buildReport.bodyJson?.content?.videoList?.getOrNull(0)?.mainUrl ?: ""
    urlExpire = this@buildReport.bodyJson?.content?.videoList?.getOrNull(0)?.urlExpire
    adData = this@buildReport.adData
    this.errorStatus = errorStatus
    this.reportCategoryId = reportCategoryId
    this.fromResource = fromResource
    this.isFirstOutFlowVideo = isFirstOutFlowVideo      //是否为首屏出流视频
    this.reportCallPosition = reportCallPosition
    // The state is "state_like" only when isLike is exactly true; false or a missing attr gives
    // "state_dislike".
    state = if (this@buildReport.bodyJson?.content?.attr?.isLike == true) "state_like" else "state_dislike"
    // diggCount and shareCount are stored unchanged in localPath and statusText.
    localPath = this@buildReport.bodyJson?.content?.attr?.diggCount
    statusText = this@buildReport.bodyJson?.content?.attr?.shareCount
    this.categoryVersion = categoryVersion
    bizStrategies = this@buildReport.bodyJson?.bizStrategies
    bizStrategiesDigest = this@buildReport.bodyJson?.bizStrategiesDigest
}
