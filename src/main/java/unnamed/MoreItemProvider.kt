package unnamed

import android.app.Application
import android.graphics.drawable.Drawable
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.intelligent.libfastappcard.R

class MoreItemProvider : ServiceCard {

    companion object {
        /**
         * Single shared wrapped instance that toString on every MoreItemProvider reads from.
         */
        val sharedItem = DelegatingServiceWrapper(MoreItemProvider())
    }

    /**
     * ApplicationProvider is a function object, so this calls it once on first access; a null
     * result is cached too.
     */
    private val applicationLazy = lazy { ApplicationProvider() }
    val application by applicationLazy

    /**
     * Resolved once per instance. Falls back to the literal label when there is no application or
     * resources, and later locale changes are not picked up.
     */
    private val presentNameLazy = lazy {
        application?.resources?.getString(R.string.fast_app_more) ?: "更多"
    }
    val presentName by presentNameLazy

    override fun algoId(): String {
        return ServiceCardDefaults.getDisplayName(this)
    }

    override fun algoTraceId(): String {
        return ServiceCardDefaults.getDescription(this)
    }

    override fun getClickActions(): List<ClickAction> {
        return emptyList()
    }

    override fun getReason(reason: Int?): FilterReason? {
        return ServiceCardDefaults.getReason(this, reason)
    }


    override fun getDialogState(): UnaryFunction<Boolean, UnitObject>? {
        return ServiceCardDefaults.getDialogState(this)
    }

    /**
     * Fixed icon read from the APK assets folder rather than a remote URL.
     */
    override fun getLogoUrl(): String {
        return "file:///android_asset/fast_app_more_icon.png"
    }

    override fun getDrawable(): Drawable? {
        return ServiceCardDefaults.getDrawable(this)
    }

    override fun getPreloadState(): LoadState2 {
        return ServiceCardDefaults.getPreloadState(this)
    }

    override fun getWrapper(): ServiceCard? {
        return ServiceCardDefaults.getParentWrapper(this)
    }

    override fun copy(): ServiceCard? {
        return ServiceCardDefaults.getDefaultWrapper(this)
    }

    /**
     * The card type is the whole toString text, so it changes whenever the shared item's flags
     * change.
     */
    override fun getCardType(): String {
        return toString()
    }

    override fun toString(): String {
        // State comes from the shared wrapper, not this instance, so all instances print the same
        // values.
        val i = sharedItem.getCardItem()
        return "MoreItemData [更多, hasRedDot:${i.isHidden}, hasBubble:${i.isPaused}, bubbleContent: ${i.type} activityId:${i.footer}]"
    }

    override fun getSourceName(): String {
        return ServiceCardDefaults.getSourceName(this)
    }

    override fun multiChannel(): RecommendSource {
        return RecommendSource.DEFAULT
    }

    override fun serviceId(): String {
        return ServiceCardDefaults.getCategory(this)
    }

    override fun getSubTagText(): String {
        return ServiceCardDefaults.getSubTagText(this)
    }

    override fun getExtraInfo(): CardItem3 {
        return ServiceCardDefaults.createPreloadInfo(this)
    }

    override fun getCardKey(): String {
        return ""
    }

    override fun adId(): String {
        return ServiceCardDefaults.getWrapperName(this)
    }


    override fun isFilterData(): Boolean {
        return ServiceCardDefaults.isPreloadable(this)
    }

    override fun isValidData(): Boolean {
        return ServiceCardDefaults.isValidData(this)
    }

    override fun setName(name: String) {
        ServiceCardDefaults.setName(this, name)
    }

    override fun setDrawable(drawable: Drawable) {
        ServiceCardDefaults.setDrawable(this, drawable)
    }


    override fun setReason(reason: FilterReason) {
        ServiceCardDefaults.setReason(this, reason)
    }

    override fun getIndex(): String {
        return ServiceCardDefaults.getTagText(this)
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun setWrapper(wrapper: ServiceCard) {
        ServiceCardDefaults.setService(this, wrapper)
    }

    override fun brandName(): String {
        return ""
    }

    override fun getStatusText(): String {
        return ServiceCardDefaults.getStatusText(this)
    }

    override fun bannerUid(): String {
        return ServiceCardDefaults.getIconUrl(this)
    }

    override fun serviceUid(): String {
        return ServiceCardDefaults.getVersionText(this)
    }

    override fun cardId(): String {
        return ""
    }

    override fun packageName(): String {
        return ServiceCardDefaults.getNameText(this)
    }

    override fun serviceName(): String {
        return ServiceCardDefaults.getFlagText(this)
    }

    override fun setPreloadState(state: LoadState2) {
        ServiceCardDefaults.setPreloadState(this, state)
    }

    /**
     * Returns the cached label from presentName, which is never null.
     */
    override fun name(): String {
        return presentName
    }

    override fun getIconDrawable(): Drawable? {
        return ServiceCardDefaults.getIconDrawable(this)
    }

}
