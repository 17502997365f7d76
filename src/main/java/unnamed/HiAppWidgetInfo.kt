/*
 * Keeps the binding state of one widget card on a floor: the card contract, the widget ID (-1 when
 * none), the provider, the host view holder, the provider info and status flags. Equality checks
 * the floor, card identity through CardInfoUtils.isSameCard, the ID, provider, host view and
 * provider info, but the hash uses only the card, floor and provider. release() drops the bound
 * parts, and isNeedRebind() reports when they are missing while the card is hidden.
 */
package unnamed

import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.view.ViewGroup
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder

class HiAppWidgetInfo(
    val floorType: String,
    val permanent: IPermanent,
    var appWidgetId: Int = -1,
    var providerName: ComponentName? = null,
    var hostView: HonorBoardWidgetViewHolder? = null,
    var providerInfo: AppWidgetProviderInfo? = null,
    var isExistData: Boolean = false,
    var isPersistent: Boolean = false,
    var isVisible: Boolean = false,
) {

    /** Set when the widget kept the ID it had before, so its options are pushed once more. */
    var isReuseWidgetId: Boolean = false

    /** Set while the user is locked, so the widget is built again once the user unlocks. */
    var isWaitingUnlock: Boolean = false

    /** The provider's package, or the card's own one until a provider is resolved. */
    val packageName: String
        get() = providerName?.packageName ?: permanent.packageName().orEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HiAppWidgetInfo

        if (floorType != other.floorType) return false
        if (!CardInfoUtils.isSameCard(permanent, other.permanent)) return false
        if (appWidgetId != other.appWidgetId) return false
        if (providerName != other.providerName) return false
        if (hostView != other.hostView) return false
        if (providerInfo != other.providerInfo) return false

        return true
    }

    /**
     * appWidgetId, hostView and providerInfo are left out, so calling release() does not change
     * the hash of an object already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = CardInfoUtils.hashCardInfo(permanent)
        result = 31 * result + floorType.hashCode()
        result = 31 * result + (providerName?.hashCode() ?: 0)
        return result
    }


    /**
     * providerName is kept, so packageName still resolves from the provider, and a released entry
     * that is not visible makes isNeedRebind() return true.
     */
    fun release(removeHostView: Boolean = false) {
        isExistData = false
        if (removeHostView) {
            hostView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
            }
            hostView?.innerHostView = null
        }
        hostView = null
        providerInfo = null
        appWidgetId = -1
    }


    /**
     * Built from the card rather than the provider, so the key is the same before and after a
     * provider is resolved; for example, floor "A", package "p" and class "C" give "A-p-C".
     */
    fun getUniqueKey(): String {
        return "$floorType-${permanent.packageName()}-${permanent.className()}"
    }

    fun isNeedRebind(): Boolean {
        val isIncompleteData = (!isExistData || hostView == null || appWidgetId == -1 || providerName == null)
        return isIncompleteData && !isVisible
    }

    override fun toString(): String {
        return "HiAppWidgetInfo(this=${hashCode()}, floorType='$floorType', appWidgetId=$appWidgetId, " +
                "providerName=$providerName, hostView=$hostView, isExistData=$isExistData)"
    }
}
