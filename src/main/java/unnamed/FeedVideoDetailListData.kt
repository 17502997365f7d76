/*
 * Holds one entry of a feed video detail list: the base VideoItem fields plus feed metadata,
 * author details and references to up to three player and ad view controllers. Identity rests on
 * infoId alone, so equals and hashCode match items by that id whatever their other fields hold.
 * clearControllers drops the controller references without touching the data fields, and toString
 * prints every field.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.InfosJson

class FeedVideoDetailListData(
    override var title: String = "",
    override var vid: String = "",
    override var videoUrl: String = "",
    override var coverUrl: String = "",
    // 视频唯一id
    var uniqueId: String? = null,
    var shareUrl: String? = null,
    var urlExpire: String? = "",
    var infoId: InfoIdJson? = null,
    var cpId: String = "",
    var duration: String? = null,
    var disLikeReasons: List<DislikeReasonsJson>? = null,
    // info 类型
    var infoClass: String? = null,
    var videoWidth: Int? = 0,
    var videoHeight: Int? = 0,

    var infoJson: InfosJson? = null,

    var avatarUrl: String? = "",
    var authorName: String? = "",

    var viewController: VideoPlayerController? = null,
    var adBigCoverViewController: AdBigCoverViewController? = null,
    var adViewController: AdViewController? = null,

    var seek: Int = -1,
    var infostream: InfoStream? = null,
    var cpRequestId: String = "",
    var honorInfoId: String? = null,
    var logInfo: String? = null,
    var categoryId: String? = null,
    var callPosition: String? = null,
    var bizStrategies: List<BizStrategyiesJson>? = null,
    var bizStrategiesDigest: String? = null
) : VideoItem(title, vid, videoUrl, coverUrl) {

    /**
     * Not a constructor parameter, so every new instance starts at 1 whatever arguments it is
     * built with.
     */
    var initState: Int = 1

    /**
     * Releases all three controller references at once while every data field stays intact; the
     * fields can be assigned again afterwards.
     */
    fun clearControllers() {
        viewController = null
        adBigCoverViewController = null
        adViewController = null
    }

    // Two items of this type are considered equal when their infoId matches
    override fun equals(other: Any?): Boolean {
        // Against another item of this type only infoId counts, so two items whose infoId is null
        // are equal; any other type falls back to VideoItem's equals.
        return if (other is FeedVideoDetailListData) {
            infoId == other.infoId
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Only infoId, the field that equals compares, so equal items hash alike.
        return infoId?.hashCode() ?: 0
    }

    override fun toString(): String {
          // String templates call toString on nested objects such as infoJson and the controllers,
          // and null fields print as null.
          return "FeedVideoDetailListData(title=$title, vid=$vid, videoUrl=$videoUrl, coverUrl=$coverUrl, uniqueId=$uniqueId, shareUrl=$shareUrl, urlExpire=$urlExpire, infoId=$infoId, cpId=$cpId, duration=$duration, disLikeReasons=$disLikeReasons, infoClass=$infoClass, videoWith=$videoWidth, videoHeight=$videoHeight, infoJson=$infoJson, avatarUrl=$avatarUrl, authorName=$authorName, viewController=$viewController, adBigCoverViewController=$adBigCoverViewController, adViewController=$adViewController, seek=$seek, infostream=$infostream, cpRequestId=$cpRequestId, honorInfoId=$honorInfoId, logInfo=$logInfo, categoryId=$categoryId, callPosition=$callPosition, bizStrategies=$bizStrategies, bizStrategiesDigest=$bizStrategiesDigest)"
      }
}
