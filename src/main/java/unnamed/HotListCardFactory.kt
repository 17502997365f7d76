/*
 * Builds native hot-list card views for ServiceInfo2 items whose adapterCardType is "19" and
 * reports each result through a callback, with "200" and the view or "404" and null. preLoad
 * stores the caller's callback per floor type, then on the main coroutine scope asks
 * HotListCardManager for the view and delivers it. onConfigurationChanged rebuilds every card and
 * delivers each again through the callback stored for its floor. destroyView and releaseData
 * remove the item's card from the manager.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import com.hihonor.intelligent.feature.hotlistcard.presentation.manager.HotListCardManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.hiboard.feature_hot_list_card.R

class HotListCardFactory : FloorViewDelegate {
    companion object{
        fun createCardHolder(context: Context, parent: ViewGroup, cardType: String): BuzzwordsViewHolder {
            // Unknown card types fall back to the same small default layout as "_S"; "2_M" and
            // "2_S" share the icon layout and differ only in the size letter passed.
            return when (cardType) {
                "1_M" -> HotListTextMiddleViewHolder(inflateBinding<ItemHotListCardTextMiddleBinding>(
                    context, R.layout.item_hot_list_card_text_middle, parent
                ))
                "1_S" -> HotListCardTextSmallViewHolder(inflateBinding<ItemHotListCardTextSmallBinding>(
                    context, R.layout.item_hot_list_card_text_small, parent
                ))
                "2_M" -> HotListCardIconViewHolder(inflateBinding<ItemBindingBase2>(
                    context, R.layout.item_hot_list_card_icon, parent
                ), "M")
                "2_S" -> HotListCardIconViewHolder(inflateBinding<ItemBindingBase2>(
                    context, R.layout.item_hot_list_card_icon, parent
                ), "S")
                "_M" -> BuzzwordViewHolder2(inflateBinding<ItemHotListCardMiddleDefaultBinding>(
                    context, R.layout.item_hot_list_card_middle_default, parent
                ))
                "_S" -> BuzzwordsViewHolder2(inflateBinding<ItemHotListCardSmallDefaultBinding>(
                    context, R.layout.item_hot_list_card_small_default, parent
                ))
                else -> BuzzwordsViewHolder2(inflateBinding<ItemHotListCardSmallDefaultBinding>(
                    context, R.layout.item_hot_list_card_small_default, parent
                ))
            }
        }

        fun <T : ViewDataBinding> inflateBinding(
            context: Context,
            layoutId: Int,
            parent: ViewGroup
        ): T {
            // attachToParent is false, so parent only supplies layout parameters and the root is
            // not added to it.
            return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false)
        }
    }

    /**
     * Held weakly: a callback reachable only from this map may be collected, after which
     * getCallback returns null and no result is delivered.
     */
    var callbacks: MutableMap<String, WeakReference<(ServiceInfo2, String, View?) -> Unit>> = HashMap()
    override fun destroyView(floorType: String?, item: CardInfo4?) {
        super.destroyView(floorType, item)
        if (item !is ServiceInfo2) {
            return
        }
        HotListCardManager.getInstance().removeCard(floorType, item)
    }

    override fun preLoad(
        floorType: String,
        item: CardInfo4,
        callBack: (CardInfo4, String?, View?) -> Unit
    ) {
        super.preLoad(floorType, item, callBack)
        if (item !is ServiceInfo2 || !shouldHandle(floorType, item)) {
            callBack.invoke(item, "404", null)
            return
        }
        //只支持原生类型
        if (item.type() == "1" && item.nativeServiceType() == "9") {
            // The caller's callback accepts any CardInfo4, so it fits the narrower ServiceInfo2
            // parameter; the result goes to whatever callback is stored for floorType when the
            // view is ready.
            MainScope().launch {
                registerCallback(floorType, callBack)
                var holder = HotListCardManager.getInstance().createView(floorType, item)
                getCallback(floorType)?.invoke(item, "200", holder)
            }
        } else {
            callBack.invoke(item, "404", null)
        }
    }

    override fun releaseData(floorType: String?, item: CardInfo4?, isFeedUse: Boolean) {
        super.releaseData(floorType, item, isFeedUse)
        if (item !is ServiceInfo2) {
            return
        }
        HotListCardManager.getInstance().removeCard(floorType, item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MainThreadUtils3.runOnMain {
            // Each rebuilt card is re-sent with "200" and its native view holder; floors without a
            // live callback are skipped.
            val cards = HotListCardManager.getInstance().rebuildAllCards()

            for ((_, holder) in cards) {
                val floorType = holder.floorType
                getCallback(floorType)?.invoke(holder.permanent, "200", holder.nativeViewHolder)
            }
        }

    }

    override fun shouldHandle(floorType: String, item: CardInfo4): Boolean {
        return item is ServiceInfo2
                && item.adapterCardType() == "19"
    }

    override fun registerCallback(requestManagerHandler: CardHandler) {
        super.registerCallback(requestManagerHandler)
    }

    override fun onItemRecycled(item: CardInfo4) {
        super.onItemRecycled(item)
    }

    override fun isItemValid(floorType: String, item: CardInfo4): Boolean {
        return super.isItemValid(floorType, item)
    }

    fun registerCallback(floorType: String, callBack: (ServiceInfo2, String, View?) -> Unit) {
        // Replaces the stored callback only when it differs or its reference was collected.
        if (callbacks[floorType]?.get() != callBack){
            callbacks[floorType] = WeakReference(callBack)
        }
    }

    fun getCallback(floorType: String): ((ServiceInfo2, String, View?) -> Unit)? {
        return callbacks[floorType]?.get()
    }
}
