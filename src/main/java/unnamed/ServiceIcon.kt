package unnamed

import android.graphics.drawable.Drawable
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

/**
 * Instances are built only through ServiceIconFactory.create, which hands back the icon wrapped in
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
    companion object ServiceIconFactory {
        /**
         * The requestId argument is stored in the description field, and getRequestId returns it
         * from there.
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
     * The copy reuses the same field values and the same actions list reference. It is returned
     * unwrapped, not inside a DelegatingServiceWrapper.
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
     * Equality uses serviceName(), multiChannel(), logo URL, card key and click actions only.
     * name, serviceId, brandName, serviceUid and requestId are ignored. Keep this in step with
     * hashCode.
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
        if (icon.getLogoUrl() != getLogoUrl()) {
            return false
        }
        if (icon.getCardKey() != getCardKey()) {
            return false
        }
        if (icon.getClickActions() != getClickActions()) {
            return false
        }
        return true
    }

    /**
     * Combines the same five values as equals, in the same order, with multiplier 31. Any change
     * here must also be made in equals.
     */
    override fun hashCode(): Int {
        val hashCode = serviceName().hashCode()
        val h1 = multiChannel().hashCode() + hashCode * 31
        val h2 = getLogoUrl().hashCode() + h1 * 31
        val h3 = getCardKey().hashCode() + h2 * 31
        return getClickActions().hashCode() + h3 * 31
    }

    override fun getRequestId(): String {
        return description
    }

    override fun adId(): String {
        return ServiceCardDefaults.getWrapperName(this)
    }

    override fun algoId(): String {
        return ServiceCardDefaults.getDisplayName(this)
    }

    override fun algoTraceId(): String {
        return ServiceCardDefaults.getDescription(this)
    }

    override fun getClickActions():List<ClickAction> {
        return actions;
    }

    override fun bannerUid(): String {
        return ServiceCardDefaults.getIconUrl(this)
    }

    override fun brandName(): String {
        return brandName
    }

    /**
     * The card key is the corner icon URL, so it takes part in equality.
     */
    override fun getCardKey(): String {
        return cornerIconUrl
    }

    override fun getExtraInfo(): CardItem3 {
        return ServiceCardDefaults.createPreloadInfo(this)
    }

    override fun getExposeFailedReason(integer: Int?): FilterReason? {
        return ServiceCardDefaults.getReason(this, integer)
    }

    override fun getSubtitle(): String {
        return serviceId
    }

    override fun setWrapper(wrapper: ServiceCard) {
        ServiceCardDefaults.setService(this, wrapper)
    }

    override fun getIndex(): String {
        return ServiceCardDefaults.getTagText(this)
    }

    override fun getPreloadState(): LoadState2 {
        return ServiceCardDefaults.getPreloadState(this)
    }

    override fun getWrapper(): ServiceCard? {
        return ServiceCardDefaults.getParentWrapper(this)
    }

    override fun getPlaceholderDrawable(): Drawable? {
        return ServiceCardDefaults.getIconDrawable(this)
    }

    override fun getBadgeText(): String {
        return ServiceCardDefaults.getSubTagText(this)
    }

    override fun isFilterData(): Boolean {
        return ServiceCardDefaults.isPreloadable(this)
    }

    override fun isValidData(): Boolean {
        return ServiceCardDefaults.isEnabled(this)
    }

    override fun setPreloadKey(s: String) {
        ServiceCardDefaults.setName(this, s)
    }

    override fun setPlaceholderDrawable(drawable: Drawable) {
        ServiceCardDefaults.setDrawable(this, drawable)
    }

    /**
     * Returns exactly the same text as toString.
     */
    override fun getCardType(): String {
        return "ServiceIcon [serviceId: " + this.serviceId + ", name: " + this.name + ", multiChannel: " + this.multiChannelRef + "]"
    }

    override fun getSessionId(): String {
        return ServiceCardDefaults.getSourceName(this)
    }

    override fun multiChannel(): RecommendSource {
        return multiChannelRef
    }

    override fun setExposeFailedReason(reason: FilterReason) {
        ServiceCardDefaults.setReason(this, reason)
    }

    override fun name(): String {
        return name
    }

    override fun getValidityChecker(): UnaryFunction<Boolean, UnitObject>? {
        return ServiceCardDefaults.getDialogState(this)
    }

    override fun getLogoUrl(): String {
        return iconUrl
    }

    override fun packageName(): String {
        return ServiceCardDefaults.getNameText(this)
    }

    override fun getErrorDrawable(): Drawable? {
        return ServiceCardDefaults.getDrawable(this)
    }

    override fun setPreloadState(state: LoadState2) {
        ServiceCardDefaults.setPreloadState(this, state)
    }

    override fun getSlotCode(): String {
        return ServiceCardDefaults.getStatusText(this)
    }

    override fun serviceId(): String {
        return serviceId
    }

    /**
     * This comes from ServiceCardDefaults, not from the name field. Equality relies on this value,
     * not on name.
     */
    override fun serviceName(): String {
        return ServiceCardDefaults.getFlagText(this)
    }

    override fun serviceUid(): String {
        return serviceUid
    }

    override fun toString(): String {
        return "ServiceIcon [serviceId: " + this.serviceId + ", name: " + this.name + ", multiChannel: " + this.multiChannelRef + "]"
    }
}
