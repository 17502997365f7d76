package unnamed

/**
 * The host's side of the feed SDK: what the feed asks the board about its page, edit mode and
 * device. FeedClient.initialize hands one in (InfoCardController in the board) and SdkStateHolder
 * keeps it for the feed's pages.
 */
interface FeedVideoController {
    fun getScale(): Pair2<Float, Float>

    fun getScaleFactor(): Float

    fun isEditMode(): Boolean

    fun enterEditMode()

    fun exitEditMode()

    fun isEditable(): Boolean

    fun isFeatureEnabled(): Boolean

    fun isFeatureAvailable(): Boolean

    fun isInfoCardEnabled(): Boolean

    fun isSupportedDevice(): Boolean

    fun hasLayoutOverride(): Boolean

    fun closeActivities()

    fun animateToOpen()

    fun getPageIndex(): Int

    /** The feed is on: the feature is enabled. */
    val isEnabled: Boolean
        get() = isFeatureEnabled()

    /** A host that shows the daily selection channel says so; the board's does not. */
    fun isDailyEnabled(): Boolean = false

    fun isFullScreen(): Boolean = false

    fun isExpanded(): Boolean = false

    fun isFold(): Boolean = false

    fun isTablet(): Boolean = false

    /** The feed's sticky layout pads its parent 24dp instead of 20dp when the host asks; a plain phone does not. */
    fun useLargePadding(): Boolean = false

    /** Whether the host's session is active and busy; the feed defers a refresh while it is active and not busy. */
    fun isActive(): Boolean = false

    fun isBusy(): Boolean = false

    /** A touch on the feed's page; the board's host does not react to it. */
    fun onUserTouch() {}

    /** The host's own feed video is playing; the board's host plays none. */
    val isPlaying: Boolean
        get() = false

    /** Stops the host's feed video when a link leaves the feed outside full screen; the board's host plays none. */
    fun stop() {}

    /** Releases the host's feed video session once privacy is no longer agreed; the board's host holds none. */
    fun release() {}

    /** The feed floats over the home screen (the float display mode). */
    fun isFloated(): Boolean = FeedSettings.isFloatNewsMode(com.hihonor.servicecore.utils.config.serviceCoreGlobalContext)

    /** The feed is nested in the home screen (the classic display mode). */
    fun isClassic(): Boolean = FeedSettings.getFeedConfig()?.isHomeScreen() == true

    /** The width of the host's main list, which sizes the banner's pictures; 0 when the host gives none. */
    val mainRvWidth: Int
        get() = 0

    /** Refreshes the host's session before a detail page opens; the board's host keeps none to refresh. */
    fun refresh() {}

    /** The host's big-cover collapse (progress, scale) while the feed is pulled open; a host that does not animate it gives none. */
    fun getBigCoverProcessAndScale(): Pair<Float, Float>? = null
}
