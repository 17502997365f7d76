/*
 * Wraps a ServiceCard: identity, content and tracking getters go straight to the delegate, while
 * per-card mutable state lives in two private holders. stateHolder (a CardFilterState) serves
 * preload state, drawables, failure reasons and the validity callback. infoHolder (a CardItem3)
 * serves index, badge text, the slotCode/adId fallbacks and extraInfo. Assigning wrapper swaps in
 * another card's extra info but keeps selected UI fields from the current holder. copy(), equals
 * and hashCode all treat the delegate plus both holders as the wrapper's value.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

class DelegatingServiceWrapper(private val delegate: ServiceCard) : ServiceCard {

    private var stateHolder = CardFilterState()
    private var infoHolder = CardItem3()

    /**
     * Hashes only the delegate, unlike hashCode(), so two wrappers over equal delegates share this
     * value even when their holders differ.
     */
    fun wrapperHashCode(): Int = delegate.hashCode()

    override fun getPreloadState(): LoadState2 = stateHolder.state

    override fun getPlaceholderDrawable(): Drawable? = stateHolder.iconDrawable

    override fun getErrorDrawable(): Drawable? = stateHolder.fallbackDrawable

    override val index: String get() = infoHolder.serviceIndex

    override val badgeText: String get() = infoHolder.hint

    override val subtitle: String get() = delegate.subtitle

    override val logoUrl: String get() = delegate.logoUrl

    override val title: String get() = delegate.title

    override val cardKey: String get() = delegate.cardKey

    override val clickActions: List<ClickAction> get() = delegate.clickActions

    override fun getRequestId(): String = delegate.getRequestId()

    /**
     * Failure reasons are stored in stateHolder, not the delegate, so reasons set through this
     * wrapper affect only this wrapper's isValidData().
     */
    override fun getExposeFailedReason(masterIndex: Int?): FilterReason?  = stateHolder.resolveFailedReason(masterIndex)

    override fun setExposeFailedReason(reason: FilterReason) = stateHolder.addFailedReason(reason)

    override val cardType: String get() = delegate.cardType

    override fun getSessionId(): String = delegate.getSessionId()

    override fun getValidityChecker(): ((Boolean) -> Unit)?  = stateHolder.callback

    /**
     * Uses the operation resource's resourceSource when operationResource, baseInfo and
     * resourceSource are all non-null; otherwise falls back to infoHolder.summary.
     */
    override val slotCode: String get() = (infoHolder.operationResource?.baseInfo?.resourceSource ?: infoHolder.summary)

    /**
     * Same fallback pattern: the business adId if reachable, else infoHolder.subtitleText.
     */
    override fun adId(): String = infoHolder.operationResource?.businessInfo?.adId ?: infoHolder.subtitleText

    override fun algoId(): String = delegate.algoId()

    override fun algoTraceId(): String  = delegate.algoTraceId()

    override fun serviceId(): String = delegate.serviceId()

    override fun serviceName(): String = delegate.serviceName()

    override fun serviceUid(): String  = delegate.serviceUid()

    override fun multiChannel(): RecommendSource = delegate.multiChannel()

    override fun packageName(): String  = delegate.packageName()

    override fun name(): String = delegate.name()

    override fun bannerUid(): String = delegate.bannerUid()

    override fun brandName(): String = delegate.brandName()


    override fun isValidData(): Boolean = stateHolder.hasNoFailedReason()

    override fun isFilterData(): Boolean = stateHolder.hasNoBlockingFlags()

    override fun setPreloadKey(name: String) {
        stateHolder.dumpFlags(name)
    }

    override val extraInfo: CardItem3 get() = infoHolder

    override fun setPlaceholderDrawable(drawable: Drawable) {
        stateHolder.iconDrawable = drawable
    }

    override fun setPreloadState(preloadState: LoadState2) {
        stateHolder.state = preloadState
    }

    /**
     * Reading returns the delegate. Writing never stores the argument; the setter only uses it as
     * a data source for infoHolder and the channel reference.
     */
    override var wrapper: ServiceCard?
        get() = delegate
        set(value) {
            // Assigning null leaves the existing holder and channel untouched.
            val service = value ?: return
            // The channel is copied only when the delegate is a ServiceIcon; other delegates just
            // get the new info holder.
            val serviceIcon = delegate as? ServiceIcon
            serviceIcon?.multiChannelRef = service.multiChannel()
            // The field is reassigned only after apply returns, so the right-hand infoHolder reads
            // inside the block still see the previous holder; these eight fields survive the swap
            // while everything else comes from the incoming card.
            infoHolder = service.extraInfo.copyState().apply {
                isAddAction = infoHolder.isAddAction
                animationState = infoHolder.animationState
                guideText = infoHolder.guideText
                popCallback = infoHolder.popCallback
                source = infoHolder.source
                loaded = infoHolder.loaded
                needCommercialRefresh = infoHolder.needCommercialRefresh
                selected = infoHolder.selected
            }
        }

    override fun copy(): ServiceCard {
        // If the delegate's copy() yields null, this same instance is returned rather than a new
        // one, so the caller shares its state.
        return DelegatingServiceWrapper(delegate.copy()?: return this).also {
            it.infoHolder = infoHolder.copyState()
            it.stateHolder = stateHolder.copy()
        }
    }

    /**
     * Combines the same three parts that equals compares; e.g. hashes 1, 2, 3 give (1*31+2)*31+3 =
     * 1026.
     */
    override fun hashCode(): Int = (delegate.hashCode() * 31 + stateHolder.hashCode()) * 31 + infoHolder.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is DelegatingServiceWrapper) return false
        if (other.infoHolder != infoHolder) return false
        if (other.stateHolder != stateHolder) return false
        if (other.delegate != delegate) return false
        return true
    }
}
