/*
 * Holds one short video's feed metadata, playback URLs and reporting fields as constructor
 * properties, and passes title, vid, videoUrl and coverUrl up to VideoItem. Six extra properties
 * are observable for data binding: each setter stores the value and then calls
 * notifyPropertyChanged with its BR id so bound views refresh. equals, hashCode and toString are
 * written by hand over the constructor properties only, so progress, playback and view state never
 * affect equality or the printed form.
 */
package unnamed

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.InfosJson

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments and
 * filled in later. The four override properties redefine VideoItem's members, and their initial
 * values are also passed to its constructor.
 */
class LittleVideoData(
    override var title: String = "",
    override var vid: String = "",
    override var videoUrl: String = "",
    override var coverUrl: String = "",
    var reportCategoryId: String = "",
    var reportCallPosition: String = "",
    var isFirstOutFlowVideo: Boolean = false,
    var fromResource: FromResource? = null,
    var urlExpire: String? = "",
    var infoIdJson: InfoIdJson? = null,
    var cpId: String? = "",
    var errorStatus: Int? = null,
    var isExpire: Boolean = false,
    var duration: String? = null,
    var loadingCost: Long? = 0,
    var errorCode: Int? = 0,
    var disLikeReasons: List<DislikeReasonsJson>? = null,
    var infoClass: String? = "",
    var videoWith: Int? = 0,
    var videoHeight: Int? = 0,
    var infoJson: InfosJson? = null,
    var uniqueId: String? = null,
    @Transient var adData: MediaAdData? = null,
    var categoryVersion: Long? = null,
    var bitmap: Bitmap? = null,
    var bizStrategies: List<BizStrategyiesJson>? = null,
    var bizStrategiesDigest: String? = null,
    var sessionId: String? = null,
) : VideoItem(title, vid, videoUrl, coverUrl) {

    /**
     * Each setter below assigns the field before notifying, so a bound view that reads the getter
     * during the callback sees the new value. Every assignment notifies, even when the value is
     * unchanged.
     */
    @get:Bindable
    var progress: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.progress)
        }

    /**
     * The getter is named isPlaying, so data binding registers it as the property playing, which
     * is why the setter notifies BR.playing rather than BR.isPlaying.
     */
    @get:Bindable
    var isPlaying: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.playing)
        }

    @get:Bindable
    var localPath: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.localPath)
        }

    @get:Bindable
    var statusText: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.statusText)
        }

    @get:Bindable
    var viewState: Int = 1
        set(value) {
            field = value
            notifyPropertyChanged(BR.viewState)
        }

    @get:Bindable
    var state: String = "state_dislike"
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    /**
     * Two instances are equal only when the other object is a LittleVideoData and every
     * constructor property matches. super.equals is not called, and the bindable properties are
     * not compared, so items that differ only in progress or isPlaying count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LittleVideoData) return false

        if (title != other.title) return false
        if (vid != other.vid) return false
        if (videoUrl != other.videoUrl) return false
        if (coverUrl != other.coverUrl) return false
        if (reportCategoryId != other.reportCategoryId) return false
        if (reportCallPosition != other.reportCallPosition) return false
        if (isFirstOutFlowVideo != other.isFirstOutFlowVideo) return false
        if (fromResource != other.fromResource) return false
        if (urlExpire != other.urlExpire) return false
        if (infoIdJson != other.infoIdJson) return false
        if (cpId != other.cpId) return false
        if (errorStatus != other.errorStatus) return false
        if (isExpire != other.isExpire) return false
        if (duration != other.duration) return false
        if (loadingCost != other.loadingCost) return false
        if (errorCode != other.errorCode) return false
        if (disLikeReasons != other.disLikeReasons) return false
        if (infoClass != other.infoClass) return false
        if (videoWith != other.videoWith) return false
        if (videoHeight != other.videoHeight) return false
        if (infoJson != other.infoJson) return false
        if (uniqueId != other.uniqueId) return false
        // adData takes part in equality although its backing field is marked transient and so is
        // skipped by Java serialization.
        if (adData != other.adData) return false
        if (categoryVersion != other.categoryVersion) return false
        if (bitmap != other.bitmap) return false
        if (bizStrategies != other.bizStrategies) return false
        if (bizStrategiesDigest != other.bizStrategiesDigest) return false
        if (sessionId != other.sessionId) return false

        return true
    }

    /**
     * Folds the same properties that equals compares, in the same order, with the multiply-by-31
     * step, so equal objects hash alike. Nulls add 0, booleans add 1 or 0, and Int overflow wraps
     * silently. For example, if title hashes to 5 and vid to 2, result is 31 * 5 + 2 = 157 after
     * the second step.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + vid.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + reportCategoryId.hashCode()
        result = 31 * result + reportCallPosition.hashCode()
        result = 31 * result + (if (isFirstOutFlowVideo) 1 else 0)
        result = 31 * result + (fromResource?.hashCode() ?: 0)
        result = 31 * result + (urlExpire?.hashCode() ?: 0)
        result = 31 * result + (infoIdJson?.hashCode() ?: 0)
        result = 31 * result + (cpId?.hashCode() ?: 0)
        result = 31 * result + (errorStatus?.hashCode() ?: 0)
        result = 31 * result + (if (isExpire) 1 else 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (loadingCost?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (disLikeReasons?.hashCode() ?: 0)
        result = 31 * result + (infoClass?.hashCode() ?: 0)
        result = 31 * result + (videoWith?.hashCode() ?: 0)
        result = 31 * result + (videoHeight?.hashCode() ?: 0)
        result = 31 * result + (infoJson?.hashCode() ?: 0)
        result = 31 * result + (uniqueId?.hashCode() ?: 0)
        result = 31 * result + (adData?.hashCode() ?: 0)
        result = 31 * result + (categoryVersion?.hashCode() ?: 0)
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + (bizStrategies?.hashCode() ?: 0)
        result = 31 * result + (bizStrategiesDigest?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the constructor properties in declaration order, with nulls shown as null; the bitmap
     * and lists appear through their own toString output.
     */
    override fun toString(): String {
        return "LittleVideoData(title=" + title + ", vid=" + vid + ", videoUrl=" + videoUrl + ", coverUrl=" + coverUrl +
            ", reportCategoryId=" + reportCategoryId + ", reportCallPosition=" + reportCallPosition +
            ", isFirstOutFlowVideo=" + isFirstOutFlowVideo + ", fromResource=" + fromResource +
            ", urlExpire=" + urlExpire + ", infoIdJson=" + infoIdJson + ", cpId=" + cpId +
            ", errorStatus=" + errorStatus + ", isExpire=" + isExpire + ", duration=" + duration +
            ", loadingCost=" + loadingCost + ", errorCode=" + errorCode + ", disLikeReasons=" + disLikeReasons +
            ", infoClass=" + infoClass + ", videoWith=" + videoWith + ", videoHeight=" + videoHeight +
            ", infoJson=" + infoJson + ", uniqueId=" + uniqueId + ", adData=" + adData +
            ", categoryVersion=" + categoryVersion + ", bitmap=" + bitmap + ", bizStrategies=" + bizStrategies +
            ", bizStrategiesDigest=" + bizStrategiesDigest + ", sessionId=" + sessionId + ")"
    }
}
