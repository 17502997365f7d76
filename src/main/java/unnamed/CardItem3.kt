package unnamed

import android.graphics.Bitmap
import com.hihonor.hos.api.operation.OperationResource

class CardItem3 {
    var guideText = ""
    var name = ""
    var code = ""
    var bubbleText = ""
    var bitmap: Bitmap? = null
    var algoId = ""
    var region = ""
    var operationResource: OperationResource? = null
    var hidden = false
    var alias = ""
    var reportInfo: PushInfo? = null
    var timestamp: Long? = 0L
    var animationState: AnimationState? = null
    var summary = ""
    var subtitleText = ""
    var spaceInfo: SpaceInfo2? = null
    var paused: Boolean = false
    var position = 0
    var popCallback: ((Boolean) -> Unit)? = null
    var iconUrl = ""
    var isAddAction: Boolean = false
    var categoryCode = ""
    var status: String = ""
    var serviceIndex = ""
    var algoTraceId = ""
    var landingPage: String? = null
    var loaded = false
    var source: String = ""
    var hint: String = ""
    var caption: String = ""
    var footer: String = ""
    var selected: Boolean = false
    var extra: ServiceCard? = null
    var packageName: String = ""
    var endTime: Long = 0
    var startTime: Long = 0
    var needCommercialRefresh: Boolean = false
    var lastTime: Long = 0
    var firstTime: Long = 0

    /** The package that hosts the service (a mini program's host app), reported as dist_pkg. */
    var distPkg: String = ""
    fun setHostPackageName(value: String) { distPkg = value }
    var isWaitTimeout: Boolean = false
    var isNextResumed: Boolean = false
    var hasNotice: Boolean = false
    var hasActivity: Boolean = false
    var noticeType: String = ""
    var activityId: String = ""
    var feedbackReason: String = ""
    var feedbackTime: Long = 0
    /** When the service was last opened, as the recent-use list stores it. */
    var clickTime: String = ""
    /** The red dot and the red number (bubble) that ItemView's badges show: hidden and paused. */
    fun hasRedDot(): Boolean = hidden
    fun hasRedNumber(): Boolean = paused

    /** The link that the "more" item's recall opens first (the service center's main page otherwise). */
    var deeplink: String = ""
    /** The app use that a stored DIY service is built with (ProviderIconResponse.buildCard). */
    var appUse: String = ""

    /**
     * Only code and reportInfo are carried over, and reportInfo is the same reference; every other
     * field starts at its default.
     */
    fun copyState(): CardItem3 {
        val state = CardItem3()
        state.code = code
        state.reportInfo = reportInfo
        return state
    }
    fun updateRecordTime(time: Long) {
        // firstTime is recorded once, on the first call made while animationState is set; 0 means
        // not yet recorded. lastTime follows every call.
        if (firstTime == 0L && animationState != null) {
            firstTime = time
        }
        lastTime = time
    }

    /**
     * Equality uses only guideText, hidden, paused, bubbleText, region and animationState. Other
     * fields, such as name or the times, are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is CardItem3) {
            return false
        }
        if (guideText != other.guideText) {
            return false
        }
        if (hidden != other.hidden) {
            return false
        }
        if (paused != other.paused) {
            return false
        }
        if (bubbleText != other.bubbleText) {
            return false
        }
        if (region != other.region) {
            return false
        }
        if (animationState != other.animationState) {
            return false
        }
        return true
    }

    /**
     * Hashes exactly the fields compared in equals, so equal items hash alike. A null
     * animationState adds 0.
     */
    override fun hashCode(): Int {
        var result = guideText.hashCode()
        result = 31 * result + hidden.hashCode()
        result = 31 * result + paused.hashCode()
        result = 31 * result + bubbleText.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + (animationState?.hashCode() ?: 0)
        return result
    }
}
