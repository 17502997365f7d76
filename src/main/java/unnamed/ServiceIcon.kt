/*
 * Service-icon card that maps its constructor fields onto ServiceCard members and leaves most
 * other members to the interface defaults. logoUrl returns iconUrl, cardKey returns cornerIconUrl,
 * subtitle returns serviceId, and getRequestId returns the description slot, which Factory.create
 * fills with its requestId. Factory.create returns the icon inside a DelegatingServiceWrapper,
 * while copy returns a bare ServiceIcon. equals and hashCode both use serviceName, multiChannel,
 * logoUrl, cardKey and clickActions, and multiChannelRef is the only field that can change after
 * construction.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

/**
 * Instances are built only through Factory.create, which hands back the icon wrapped in
 * a DelegatingServiceWrapper.
 */
class ServiceIcon private constructor(
    var multiChannelRef: RecommendSource,
    private val iconUrl: String,
    private val cornerIconUrl: String,
    private val name: String,
    private val description: String,
    private val actions: List<ClickAction>,
    private val serviceId: String,
    private val brandName: String,
    private val serviceUid: String
) : ServiceCard {
    companion object Factory {
        /**
         * requestId goes into the description parameter, so getRequestId reads it back.
         */
        internal fun create(multiChannel: RecommendSource, iconUrl: String, cornerIconUrl: String, name: String, requestId: String, actionList: List<ClickAction>, serviceId: String, brandName: String, serviceUid: String): DelegatingServiceWrapper {
            val icon = ServiceIcon(
                multiChannel,
                iconUrl,
                cornerIconUrl,
                name,
                requestId,
                actionList,
                serviceId,
                brandName,
                serviceUid
            )
            return DelegatingServiceWrapper(icon)
        }

    }

    /**
     * The copy is not wrapped in a DelegatingServiceWrapper and reuses the same actions list
     * reference.
     */
    override fun copy(): ServiceCard {
        return ServiceIcon(
            multiChannelRef,
            iconUrl,
            cornerIconUrl,
            name,
            description,
            actions,
            serviceId,
            brandName,
            serviceUid
        )
    }

    /**
     * name, serviceId, serviceUid, brandName and description are not compared, so icons that
     * differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is ServiceIcon) {
            return false
        }
        val icon = other
        if (icon.serviceName() != serviceName()) {
            return false
        }
        if (icon.multiChannel() != multiChannel()) {
            return false
        }
        if (icon.logoUrl != logoUrl) {
            return false
        }
        if (icon.cardKey != cardKey) {
            return false
        }
        if (icon.clickActions != clickActions) {
            return false
        }
        return true
    }

    /**
     * Combines the same five values as equals with multiplier 31; since multiChannelRef is a var,
     * changing it alters the hash of an icon already held in a hashed collection.
     */
    override fun hashCode(): Int {
        val hashCode = serviceName().hashCode()
        val h1 = multiChannel().hashCode() + hashCode * 31
        val h2 = logoUrl.hashCode() + h1 * 31
        val h3 = cardKey.hashCode() + h2 * 31
        return clickActions.hashCode() + h3 * 31
    }

    override fun getRequestId(): String {
        return description
    }

    override fun adId(): String {
        return super.adId()
    }

    override fun algoId(): String {
        return super.algoId()
    }

    override fun algoTraceId(): String {
        return super.algoTraceId()
    }

    override val clickActions: List<ClickAction>
        get() = actions

    override fun bannerUid(): String {
        return super.bannerUid()
    }

    override fun brandName(): String {
        return brandName
    }

    override val cardKey: String
        get() = cornerIconUrl

    override val extraInfo: CardItem3
        get() = super.extraInfo

    override fun getExposeFailedReason(integer: Int?): FilterReason? {
        return super.getExposeFailedReason(integer)
    }

    override val subtitle: String
        get() = serviceId

    override var wrapper: ServiceCard?
        get() = super.wrapper
        set(value) {
            super.wrapper = value
        }

    override val index: String
        get() = super.index

    override fun getPreloadState(): LoadState2 {
        return super.getPreloadState()
    }

    override fun getPlaceholderDrawable(): Drawable? {
        return super.getPlaceholderDrawable()
    }

    override val badgeText: String
        get() = super.badgeText

    override fun isFilterData(): Boolean {
        return super.isFilterData()
    }

    override fun isValidData(): Boolean {
        return super.isValidData()
    }

    override fun setPreloadKey(s: String) {
        super.setPreloadKey(s)
    }

    override fun setPlaceholderDrawable(drawable: Drawable) {
        super.setPlaceholderDrawable(drawable)
    }

    /**
     * Returns the same text as toString rather than a type code.
     */
    override val cardType: String
        get() = "ServiceIcon [serviceId: " + this.serviceId + ", name: " + this.name + ", multiChannel: " + this.multiChannelRef + "]"

    override fun getSessionId(): String {
        return super.getSessionId()
    }

    override fun multiChannel(): RecommendSource {
        return multiChannelRef
    }

    override fun setExposeFailedReason(reason: FilterReason) {
        super.setExposeFailedReason(reason)
    }

    override fun name(): String {
        return name
    }

    override val title: String
        get() = name

    override fun getValidityChecker(): ((Boolean) -> Unit)? {
        return super.getValidityChecker()
    }

    override val logoUrl: String
        get() = iconUrl

    override fun packageName(): String {
        return super.packageName()
    }

    override fun getErrorDrawable(): Drawable? {
        return super.getErrorDrawable()
    }

    override fun setPreloadState(state: LoadState2) {
        super.setPreloadState(state)
    }

    override val slotCode: String
        get() = super.slotCode

    override fun serviceId(): String {
        return serviceId
    }

    /**
     * This comes from the interface default, not from the name field. Equality relies on this value,
     * not on name.
     */
    override fun serviceName(): String {
        return super.serviceName()
    }

    override fun serviceUid(): String {
        return serviceUid
    }

    override fun toString(): String {
        return "ServiceIcon [serviceId: " + this.serviceId + ", name: " + this.name + ", multiChannel: " + this.multiChannelRef + "]"
    }
}
