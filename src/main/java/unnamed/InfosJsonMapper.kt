/*
 * Builds a LittleVideoData feed item from one InfosJson record, reading most fields from its body
 * and body content and copying the caller's report, error, version and bitmap arguments in
 * unchanged. Missing nested objects never throw: vid, title, coverUrl and videoUrl fall back to an
 * empty string, while other copied body values such as infoId, duration and urlExpire stay null.
 */
package unnamed

import android.graphics.Bitmap
import com.hihonor.feed.net.model.InfosJson

/**
 * 将 InfosJson 转换为 LittleVideoData
 */
fun InfosJson.buildFeedItem(
    reportCategoryId: String,
    reportCallPosition: String,
    fromResource: FromResource?,
    isFirstOutFlowVideo: Boolean,
    errorStatus: Int,
    categoryVersion: Long? = null,
    bitmap: Bitmap? = null
): LittleVideoData {
    return LittleVideoData().apply {
        val baseInfo = this@buildFeedItem.body
        val baseContent = baseInfo?.content
        infoIdJson = baseInfo?.infoId
        uniqueId = baseInfo?.uniqueId
        cpId = baseInfo?.cpId
        vid = baseContent?.videoId ?: ""
        title = baseInfo?.title ?: ""
        infoJson = this@buildFeedItem
        // Only the first cover image is used; a null or empty cover list gives an empty URL.
        coverUrl = baseContent?.coverImage?.coverImageList?.getOrNull(0)?.url ?: ""
        isExpire = false
        duration = baseContent?.videoDuration
        disLikeReasons = baseInfo?.disLikeReasons
        infoClass = this@buildFeedItem.infoClass
        // The first videoList entry supplies width, height, play URL and expiry; any later entries
        // are ignored.
        val firstVideo = baseContent?.videoList?.getOrNull(0)
        videoWith = firstVideo?.vwidth
        videoHeight = firstVideo?.vheight
        videoUrl = firstVideo?.mainUrl ?: ""
        urlExpire = firstVideo?.urlExpire
        this.errorStatus = errorStatus
        this.reportCategoryId = reportCategoryId
        this.reportCallPosition = reportCallPosition
        this.fromResource = fromResource
        this.isFirstOutFlowVideo = isFirstOutFlowVideo
        this.categoryVersion = categoryVersion
        // A missing attr or a null isLike yields "state_dislike", so only an explicit true gives
        // "state_like".
        state = if (baseContent?.attr?.isLike == true) "state_like" else "state_dislike"
        val attr = baseContent?.attr
        this.localPath = attr?.diggCount
        this.statusText = attr?.shareCount
        this.bitmap = bitmap

        bizStrategiesDigest = baseInfo?.bizStrategiesDigest
        bizStrategies = baseInfo?.bizStrategies
    }
}
