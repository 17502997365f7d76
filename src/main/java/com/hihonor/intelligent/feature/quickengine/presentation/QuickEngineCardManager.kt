package com.hihonor.intelligent.feature.quickengine.presentation

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.utils.LogUtils
import org.hapjs.card.api.Card
import org.hapjs.card.api.IRenderListener
import unnamed.QeCardLoadBean
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The quick-engine cards of the board (type "30", QuickEngineViewFactory): the delivery callback
 * of each card by card id, the holders that show the cards, the loads in flight and the board's
 * lifecycle owner, on whose activity the engine draws.
 */
class QuickEngineCardManager(private val lifecycleOwner: LifecycleOwner) {
    private val callbacks = HashMap<String, WeakReference<(IPermanent, View?) -> Unit>>()
    private val viewHolders = CopyOnWriteArrayList<HonorBoardJsViewHolder>()

    /** The cards being loaded or shown, in the order their loads started. */
    val list: MutableList<QeCardLoadBean> = CopyOnWriteArrayList()

    /** The board's activity, which the engine's cards are created on. */
    val activityLazy: Lazy<Activity?> = lazy { lifecycleOwner as? Activity }

    fun getLifecycleOwner(): LifecycleOwner = lifecycleOwner

    /** A null callback forgets the card's callback, so nothing is delivered for it any more. */
    fun setCallback(item: IPermanent, callback: ((IPermanent, View?) -> Unit)?) {
        if (callback == null) {
            callbacks.remove(item.cardId())
        } else {
            callbacks[item.cardId()] = WeakReference(callback)
        }
    }

    fun getCallback(item: IPermanent): WeakReference<(IPermanent, View?) -> Unit>? = callbacks[item.cardId()]

    /** The load of the card with the item's id whose view exists, if any. */
    fun getCacheViewByCardId(item: IPermanent): QeCardLoadBean? =
        list.firstOrNull { it.cardId == item.cardId() && it.view != null }

    /** A card that the engine could not create is answered with no view. */
    fun onCardCreated(card: Card?, item: IPermanent, callback: WeakReference<(IPermanent, View?) -> Unit>?) {
        if (card == null) {
            LogUtils.e("HBQuickEngine -> card of %s not created", item.cardId())
            callback?.get()?.invoke(item, null)
        }
    }

    fun addViewHolder(holder: HonorBoardJsViewHolder) {
        viewHolders.add(holder)
    }

    /**
     * The card shows its content once the engine has rendered it; a render error shows the
     * holder's failure text instead.
     */
    fun bindCardListener(card: Card, item: IPermanent, bean: QeCardLoadBean) {
        card.setRenderListener(object : IRenderListener {
            override fun onRenderProgress(): Boolean = false

            override fun onRenderSuccess() {
                bean.loadState = 1
                bean.view?.showCard(0f)
            }

            override fun onRenderFailed(errorCode: Int, message: String?): Boolean {
                LogUtils.e("HBQuickEngine -> render of %s failed: %s %s", item.cardId(), errorCode, message)
                bean.loadState = 3
                bean.view?.showFailure()
                return true
            }

            override fun onRenderFailedEx(errorCode: Int, message: String?): Boolean =
                onRenderFailed(errorCode, message)

            override fun onRenderException(errorCode: Int, message: String?) {
                onRenderFailed(errorCode, message)
            }
        })
    }

    /** Forgets the card's loads and holders and destroys its engine card. */
    fun removeCard(item: IPermanent) {
        list.filter { it.cardId == item.cardId() }.forEach { bean ->
            list.remove(bean)
            bean.view?.let { viewHolders.remove(it) }
            bean.card?.takeIf { !it.isDestroyed }?.destroy()
        }
    }

    fun clearCache() {
        list.forEach { bean -> bean.card?.takeIf { !it.isDestroyed }?.destroy() }
        list.clear()
        viewHolders.clear()
    }
}
