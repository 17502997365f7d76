/*
 * Adapts AgCardManager to the permanent-card factory contract. preLoad creates the card view and
 * hands it back through a weakly held callback, while bindData only returns the cached view.
 * Unbinding, releasing, destroying the view and clearing the account cache all destroy the
 * manager's card, and slide and configuration events are forwarded to the manager.
 */
package com.hihonor.intelligent.feature.agcard.presentation.factory

import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager
import com.hihonor.servicecore.utils.LogUtils
import java.lang.ref.WeakReference
import unnamed.SlideState

class AgViewFactory : IPermanentFactory {

    /**
     * Held weakly so the factory does not keep the caller's lambda alive. preLoad sets it only
     * when it is empty or collected, unBindData always replaces it, and releaseData clears it.
     */
    private var notifyCallback: WeakReference<(IPermanent, View?) -> Unit>? = null
    /**
     * The manager is built on the first access to cardManager, so calling only bindData or
     * refreshView never creates one.
     */
    private val cardManagerDelegate = lazy { AgCardManager() }
    private val cardManager: AgCardManager by cardManagerDelegate

    companion object {
        const val cardType: String = "18"
    }

    override fun bindData(
        binding: ViewDataBinding,
        item: IPermanent,
        cachedView: View?,
        callBack: (IPermanent, View?) -> Unit,
    ): View? {
        LogUtils.i("log_f_ag->" + "bindData card size:${item.size()}  cachedView is null?:${cachedView == null}")
        // No view is created here, so a view built in preLoad reaches the caller only through the
        // callback.
        return cachedView
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun preLoad(item: IPermanent, callBack: (IPermanent, View?) -> Unit) {
        LogUtils.i("log_f_ag->" + "preLoad  app ag card:%s", item)
        // Example: the first preLoad stores its lambda. A later preLoad with another lambda still
        // reports to the first one, unless that one has been garbage collected.
        if (notifyCallback?.get() == null) {
            notifyCallback = WeakReference(callBack)
        }
        // Only items whose type is "1" and whose native service type is "8" get a card. Any other
        // item is only logged.
        if (item.type() == "1" && item.nativeServiceType() == "8") {
            // An exception from createCard is logged and swallowed, and the callback is not
            // invoked.
            try {
                val cardView: View? = cardManager.createCard()
                notifyCallback?.get()?.let { callback ->
                    callback(item, cardView)
                }
            } catch (e: Exception) {
                LogUtils.d("log_f_ag->" + "preLoad, create card error")
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun unBindData(item: IPermanent, callBack: (IPermanent, View?) -> Unit) {
        LogUtils.d("log_f_ag->" + "unBindData")
        notifyCallback = WeakReference(callBack)
        cardManager.destroy()
    }

    override fun releaseData(item: IPermanent) {
        // With the reference cleared, the next preLoad stores its own callback.
        notifyCallback = null
        cardManager.destroy()
    }

    override fun refreshView(dataOnly: Boolean) {
        LogUtils.d("log_f_ag->" + "refreshView dataOnly $dataOnly")
    }

    override fun destroyView() {
        LogUtils.d("log_f_ag->" + "destroyView")
        cardManager.destroy()
    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, slideOffset: Float) {
        LogUtils.d("log_f_ag->" + "AgViewFactory dispatchSlideStateChangedEvent state:" + state)
        cardManager.dispatchSlideStateChangedEvent(state, slideOffset)
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, changes: Int) {
        LogUtils.d("log_f_ag->" + "AgViewFactory dispatchConfigurationChangedEvent")
        cardManager.dispatchConfigurationChangedEvent(newConfig, changes)
    }

    override fun clearAccountCache() {
        LogUtils.d("log_f_ag->" + "clearAccountCache")
        cardManager.destroy()
    }
}
