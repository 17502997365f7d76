package unnamed

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

class BannerIcon

/**
 * Constructor for the BannerIcon class.
 *
 * @param multiChannelInfo The multi-channel information.
 * @param logoUrl The icon url.
 * @param cornerIconUrl The corner icon url.
 * @param displayName The display name.
 * @param requestId The request id.
 * @param clickActions The click action list.
 * @param subtitle The relative id.
 * @param brandName The brand name.
 */(
    private val multiChannelInfo: RecommendSource,
    /**
     * Logo url.
     */
    override val logoUrl: String,
    /**
     * Corner icon url.
     */
    private val cornerIconUrl: String,
    /**
     * Display text.
     */
    private val displayName: String,
    /**
     * Request id.
     */
    private val requestId: String,
    /**
     * Card click action.
     */
    override val clickActions: List<ClickAction>,
    /**
     * Relative id.
     */
    override val subtitle: String,
    /**
     * Brand name.
     */
    private val brandName: String
) : ServiceCard {
    /**
     * The banner uid, which is the relative id.
     */
    override fun bannerUid(): String {
        // The banner uid is the subtitle value, which create() fills from its relativeId argument.
        return subtitle
    }

    /**
     * The brand name.
     */
    override fun brandName(): String {
        return brandName
    }

    /**
     * The display name.
     */
    override fun name(): String {
        return displayName
    }

    override val title: String
        get() = displayName

    override fun getRequestId(): String {
        return requestId
    }

    /**
     * The multi-channel information.
     */
    override fun multiChannel(): RecommendSource {
        return multiChannelInfo
    }

    // The card key is the corner icon url, so two banners with the same corner icon share a key.
    override val cardKey: String
        get() = cornerIconUrl

    override val cardType: String
        get() = "BannerIcon [bannerUid: $subtitle, name: $displayName, multiChannel: $multiChannelInfo]"

    override fun toString(): String {
        return cardType
    }

    // Equality covers name, logo url, card key and click actions; request id, brand name, subtitle
    // and multi-channel info are not compared here.
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is BannerIcon) return false
        if (other.name() != this.name()) return false
        if (other.logoUrl != logoUrl) return false
        if (other.cardKey != cardKey) return false
        if (other.clickActions != clickActions) return false
        return true
    }

    // Hashes the same four fields equals compares, so banners equal on them hash alike.
    override fun hashCode(): Int {
        var result = name().hashCode()
        result = 31 * result + logoUrl.hashCode()
        result = 31 * result + cardKey.hashCode()
        result = 31 * result + clickActions.hashCode()
        return result
    }

    companion object {
        /**
         * Creates a banner icon wrapped in a [DelegatingServiceWrapper].
         */
        fun create(
            multiChannel: RecommendSource,
            iconUrl: String,
            cornerIconUrl: String,
            name: String,
            requestId: String,
            actionList: List<ClickAction>,
            relativeId: String,
            brandName: String
        ): DelegatingServiceWrapper {
            // Arguments pass by position: iconUrl becomes logoUrl and relativeId becomes subtitle.
            return DelegatingServiceWrapper(
                BannerIcon(
                    multiChannel,
                    iconUrl,
                    cornerIconUrl,
                    name,
                    requestId,
                    actionList,
                    relativeId,
                    brandName
                )
            )
        }
    }
}
