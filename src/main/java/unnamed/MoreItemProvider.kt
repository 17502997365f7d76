/*
 * Supplies a fixed "more" entry as a service card. Its title and name come from a localized string
 * resolved lazily through ApplicationProvider, with a built-in label when no application is
 * available. The logo is a bundled asset, and the subtitle, card key and brand name are empty.
 * Most members just defer to the ServiceCard defaults. One shared instance, wrapped by
 * DelegatingServiceWrapper, lives in the companion, and toString and cardType read their status
 * flags from that wrapper's extraInfo rather than from this instance.
 */
package unnamed

import android.app.Application
import android.graphics.drawable.Drawable
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.intelligent.libfastappcard.R

class MoreItemProvider : ServiceCard {

    companion object {
        /**
         * Created on first access to the companion; the toString of every instance reads extraInfo
         * from this one wrapper, not from itself.
         */
        val sharedItem = DelegatingServiceWrapper(MoreItemProvider())
    }

    /**
     * The application is looked up once, on the first read of application, and that result is
     * kept, even when it is null.
     */
    private val applicationLazy = lazy { ApplicationProvider() }
    val application by applicationLazy

    /**
     * Resolved once on first use; the string is not re-read afterwards, so a later locale change
     * does not update it.
     */
    private val presentNameLazy = lazy {
        application?.resources?.getString(R.string.fast_app_more) ?: "更多"
    }
    val presentName by presentNameLazy

    override fun algoId(): String {
        return super.algoId()
    }

    override fun algoTraceId(): String {
        return super.algoTraceId()
    }

    override val clickActions: List<ClickAction>
        get() = emptyList()

    override fun getExposeFailedReason(errorCode: Int?): FilterReason? {
        return super.getExposeFailedReason(errorCode)
    }


    override fun getValidityChecker(): ((Boolean) -> Unit)? {
        return super.getValidityChecker()
    }

    override val logoUrl: String
        get() = "file:///android_asset/fast_app_more_icon.png"

    override fun getErrorDrawable(): Drawable? {
        return super.getErrorDrawable()
    }

    override fun getPreloadState(): LoadState2 {
        return super.getPreloadState()
    }

    override fun copy(): ServiceCard? {
        return super.copy()
    }

    /**
     * The card type is the full toString text, so it changes whenever the shared wrapper's flags
     * change.
     */
    override val cardType: String
        get() = toString()

    override fun toString(): String {
        val i = sharedItem.extraInfo
        return "MoreItemData [更多, hasRedDot:${i.hidden}, hasBubble:${i.paused}, bubbleContent: ${i.bubbleText} activityId:${i.code}]"
    }

    override fun getRequestId(): String {
        return super.getRequestId()
    }

    /**
     * Fixed to DEFAULT whatever the card's state.
     */
    override fun multiChannel(): RecommendSource {
        return RecommendSource.DEFAULT
    }

    override fun serviceId(): String {
        return super.serviceId()
    }

    override val badgeText: String
        get() = super.badgeText

    override val extraInfo: CardItem3
        get() = super.extraInfo

    override val cardKey: String
        get() = ""

    override fun adId(): String {
        return super.adId()
    }


    override fun isFilterData(): Boolean {
        return super.isFilterData()
    }

    override fun isValidData(): Boolean {
        return super.isValidData()
    }

    override fun setPreloadKey(name: String) {
        super.setPreloadKey(name)
    }

    override fun setPlaceholderDrawable(drawable: Drawable) {
        super.setPlaceholderDrawable(drawable)
    }


    override fun setExposeFailedReason(reason: FilterReason) {
        super.setExposeFailedReason(reason)
    }

    override val index: String
        get() = super.index

    override val subtitle: String
        get() = ""

    override val title: String
        get() = presentName

    override var wrapper: ServiceCard?
        get() = super.wrapper
        set(value) {
            super.wrapper = value
        }

    override fun brandName(): String {
        return ""
    }

    override val slotCode: String
        get() = super.slotCode

    override fun bannerUid(): String {
        return super.bannerUid()
    }

    override fun serviceUid(): String {
        return super.serviceUid()
    }

    /**
     * Not an override; it always returns an empty string.
     */
    fun cardId(): String {
        return ""
    }

    override fun packageName(): String {
        return super.packageName()
    }

    override fun serviceName(): String {
        return super.serviceName()
    }

    override fun setPreloadState(state: LoadState2) {
        super.setPreloadState(state)
    }

    override fun name(): String {
        return presentName
    }

    override fun getPlaceholderDrawable(): Drawable? {
        return super.getPlaceholderDrawable()
    }

}
