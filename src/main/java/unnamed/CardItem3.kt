package unnamed

import android.graphics.Bitmap
import com.hihonor.hos.api.operation.OperationResource

class CardItem3 {
    var key = ""
    var name = ""
    var code = ""
    var type = ""
    var cover: Bitmap? = null
    var subtitle = ""
    var region = ""
    var resource: OperationResource? = null
    var hidden = false
    var alias = ""
    var detail: PushInfo? = null
    var timestamp: Long? = 0L
    var action: AnimationState? = null
    var summary = ""
    var subtitleText = ""
    var tracker: SpaceInfo2? = null
    var paused: Boolean = false
    var position = 0
    var callback: ((Boolean) -> Unit)? = null
    var iconUrl = ""
    var active: Boolean = false
    var imageUrl = ""
    var status: String = ""
    var label = ""
    var description = ""
    var urlSuffix: String? = null
    var loaded = false
    var source: String = ""
    var hint: String = ""
    var caption: String = ""
    var footer: String = ""
    var selected: Boolean = false
    var extra: ServiceCard? = null
    var badge: String = ""
    var endTime: Long = 0
    var startTime: Long = 0
    var expanded: Boolean = false
    var lastTime: Long = 0
    var firstTime: Long = 0

    // The icon service card's readers name the fields above by what they hold: the push flow's
    // animation state, operation resource, space info, push report info, popup callback, bubble
    // text, package name, landing page, icon bitmap, guide text and the add/landing flags of the
    // user's click path (PushUsecase sets active and expanded from it).
    var animationState: AnimationState?
        get() = action
        set(value) { action = value }
    var operationResource: OperationResource?
        get() = resource
        set(value) { resource = value }
    @JvmName("operationResourceCall") fun getOperationResource(): OperationResource? = resource
    @JvmName("resourceCall") fun getResource(): OperationResource? = resource
    var spaceInfo: SpaceInfo2?
        get() = tracker
        set(value) { tracker = value }
    var reportInfo: PushInfo?
        get() = detail
        set(value) { detail = value }
    var popCallback: ((Boolean) -> Unit)?
        get() = callback
        set(value) { callback = value }
    var bubbleText: String
        get() = type
        set(value) { type = value }
    var packageName: String
        get() = badge
        set(value) { badge = value }
    @JvmName("badgeCall") fun setBadge(value: String) { badge = value }
    val landingPage: String
        get() = urlSuffix.orEmpty()
    @JvmName("urlSuffixCall") fun setUrlSuffix(value: String?) { urlSuffix = value }
    var bitmap: Bitmap?
        get() = cover
        set(value) { cover = value }
    var guideText: String
        get() = key
        set(value) { key = value }
    val isAddAction: Boolean
        get() = active
    val needCommercialRefresh: Boolean
        get() = expanded
    // IconServiceMapper fills these from the service's response: its category code (imageUrl),
    // expected index (label), algorithm id and trace id (subtitle, description).
    var categoryCode: String
        get() = imageUrl
        set(value) { imageUrl = value }
    var serviceIndex: String
        get() = label
        set(value) { label = value }
    var algoId: String
        get() = subtitle
        set(value) { subtitle = value }
    var algoTraceId: String
        get() = description
        set(value) { description = value }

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
     * Only code and detail are carried over, and detail is the same reference; every other field
     * starts at its default.
     */
    fun copyState(): CardItem3 {
        val state = CardItem3()
        state.code = code
        state.detail = detail
        return state
    }
    fun updateRecordTime(time: Long) {
        // firstTime is recorded once, on the first call made while action is set; 0 means not yet
        // recorded. lastTime follows every call.
        if (firstTime == 0L && action != null) {
            firstTime = time
        }
        lastTime = time
    }

    /**
     * Equality uses only key, hidden, paused, type, region and action. Other fields, such as name
     * or the times, are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is CardItem3) {
            return false
        }
        if (key != other.key) {
            return false
        }
        if (hidden != other.hidden) {
            return false
        }
        if (paused != other.paused) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (region != other.region) {
            return false
        }
        if (action != other.action) {
            return false
        }
        return true
    }

    /**
     * Hashes exactly the fields compared in equals, so equal items hash alike. A null action adds
     * 0.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + hidden.hashCode()
        result = 31 * result + paused.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }
}
