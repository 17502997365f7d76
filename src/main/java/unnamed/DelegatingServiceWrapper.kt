package unnamed

import android.graphics.drawable.Drawable
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

/**
 * Identity and service fields come from the wrapped card. Filter state and extra info are kept per
 * wrapper.
 */
class DelegatingServiceWrapper(private val wrapper: ServiceCard) : ServiceCard {

    private var stateHolder = CardFilterState()
    private var infoHolder = CardItem3()

    /**
     * Depends on the wrapped card alone, unlike hashCode, which also mixes in local state.
     */
    fun wrapperHashCode(): Int = wrapper.hashCode()

    override fun getPreloadState(): LoadState2 = stateHolder.state

    override fun getPlaceholderDrawable(): Drawable? = stateHolder.iconDrawable

    override fun getErrorDrawable(): Drawable? = stateHolder.fallbackDrawable

    override fun getIndex(): String = infoHolder.label

    override fun getBadgeText(): String = infoHolder.hint

    override fun getSubtitle(): String = wrapper.subtitle

    override fun getLogoUrl(): String = wrapper.logoUrl

    override fun getCardKey(): String = wrapper.getCardKey()

    override fun getClickActions(): List<ClickAction> = wrapper.clickActions

    override fun getRequestId(): String = wrapper.getRequestId()

    /**
     * masterIndex is passed through to the state holder, which picks the reason.
     */
    override fun getExposeFailedReason(masterIndex: Int?): FilterReason?  = stateHolder.resolveFailedReason(masterIndex)

    override fun setExposeFailedReason(reason: FilterReason) = stateHolder.addFailedReason(reason)

    override fun getCardType(): String = wrapper.cardType

    override fun getSessionId(): String = wrapper.getSessionId()

    override fun getValidityChecker(): ((Boolean) -> Unit)?  = stateHolder.callback

    override fun getSlotCode(): String = (infoHolder.resource?.baseInfo?.resourceSource ?: infoHolder.summary)

    override fun adId(): String = infoHolder.resource?.businessInfo?.adId ?: infoHolder.subtitleText

    override fun algoId(): String = wrapper.algoId()

    override fun algoTraceId(): String  = wrapper.algoTraceId()

    override fun serviceId(): String = wrapper.serviceId()

    override fun serviceName(): String = wrapper.serviceName()

    override fun serviceUid(): String  = wrapper.serviceUid()

    override fun multiChannel(): RecommendSource = wrapper.multiChannel()

    override fun packageName(): String  = wrapper.packageName()

    override fun name(): String = wrapper.name()

    override fun bannerUid(): String = wrapper.bannerUid()

    override fun brandName(): String = wrapper.brandName()

    override fun getWrapper(): ServiceCard = wrapper

    /**
     * Valid only while no failure reason has been recorded.
     */
    override fun isValidData(): Boolean = stateHolder.hasNoFailedReason()

    override fun isFilterData(): Boolean = stateHolder.hasNoBlockingFlags()

    override fun setPreloadKey(name: String) {
        stateHolder.dumpFlags(name)
    }

    override fun getExtraInfo(): CardItem3 = infoHolder

    override fun setPlaceholderDrawable(drawable: Drawable) {
        stateHolder.iconDrawable = drawable
    }

    override fun setPreloadState(preloadState: LoadState2) {
        stateHolder.state = preloadState
    }

    /**
     * The wrapped card itself is not replaced. Extra info comes from the given card, but the UI
     * flags listed below keep their current values. Only a wrapped ServiceIcon receives the new
     * channel.
     */
    override fun setWrapper(service: ServiceCard) {
        val serviceIcon = wrapper as? ServiceIcon
        serviceIcon?.multiChannelRef = service.multiChannel()
        infoHolder = service.extraInfo.copyState().apply {
            active = infoHolder.active
            action = infoHolder.action
            key = infoHolder.key
            callback = infoHolder.callback
            source = infoHolder.source
            loaded = infoHolder.loaded
            expanded = infoHolder.expanded
            selected = infoHolder.selected
        }
    }

    override fun copy(): ServiceCard {
        // When the wrapped card returns no copy, this same instance is returned instead of a new
        // one.
        return DelegatingServiceWrapper(wrapper.copy()?: return this).also {
            it.infoHolder = infoHolder.copyState()
            it.stateHolder = stateHolder.copy()
        }
    }

    /**
     * Uses the same three fields as equals, so the value changes whenever state or extra info
     * change.
     */
    override fun hashCode(): Int = (wrapper.hashCode() * 31 + stateHolder.hashCode()) * 31 + infoHolder.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // Only another DelegatingServiceWrapper can be equal.
        if (other !is DelegatingServiceWrapper) return false
        if (other.infoHolder != infoHolder) return false
        if (other.stateHolder != stateHolder) return false
        if (other.wrapper != wrapper) return false
        return true
    }
}
