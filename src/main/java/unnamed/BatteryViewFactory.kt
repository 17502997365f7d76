/*
 * Supplies battery cards to the floor view system. It filters items, builds native views through
 * BatteryViewCreator, wraps each view in a per-card HonorBoardNativeViewHolder and hands the
 * holder to a callback registered per floor type. Three concurrent maps hold the shared state:
 * card wrappers and holders keyed by cardKey, and weakly held callbacks keyed by floor type.
 * preLoad must run first, since it registers the callback and caches the wrapper.
 * onDarkModeChanged then rebuilds every cached card and delivers it again, and releaseData or
 * destroyView drop a card's entries.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import com.hihonor.batterycard.BluetoothPermissionManager
import com.hihonor.batterycard.model.INativeCard
import com.hihonor.batterycard.presentation.factory.BatteryViewCreator
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.intelligent.widget.HonorBoardNativeViewHolder
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

class BatteryViewFactory : FloorViewDelegate {
    private val batteryViewCreator: BatteryViewCreator
    /**
     * Holders are reused by cardKey, so a rebuild delivers the same holder object with a new inner
     * view.
     */
    private val nativeViewHolders = ConcurrentHashMap<String, HonorBoardNativeViewHolder>()
    /**
     * Holds one callback per floor type, weakly. If the caller no longer holds its lambda, get()
     * returns null and delivery is skipped without notice.
     */
    private var callbacks =
        ConcurrentHashMap<String, WeakReference<(ServiceInfo2, String?, View?) -> Unit>>()
    /**
     * This is the set of cards that onDarkModeChanged rebuilds.
     */
    private var cardCache = ConcurrentHashMap<String, NativeCardWrapper>()

    init {
        batteryViewCreator = BatteryViewCreator(
            BatteryDiModule.viewModel,
            BatteryDiModule.lifecycleOwner,
            BatteryDiModule.mappingManager,
            HiBoardState.hiBoardMainFlow
        )

        batteryViewCreator.setIsNeedToShowDialogListener(
            object : BluetoothPermissionManager.IsNeedToShowDialog {
                override fun getDialogType(): Int {
                    return AccountDialogDispatchHelper.getDialogIntentTag()
                }

                override fun isNeedToShowDialog(): Boolean {
                    return AccountDialogDispatchHelper.getDialogShowing()
                }
            }
        )
        batteryViewCreator.setOnBluetoothPermissionDialogListener(
            object : BluetoothPermissionManager.OnPermissionDialogDismiss {
                override fun exitApp() {
                    LocalActivityManager.exitApp({
                        BatteryDiModule.workSpaceManager.closeOverlay(400)
                    }, false)
                }
            }
        )
    }

    override fun onDarkModeChanged(newConfig: Configuration) {
        // The try block wraps the whole loop, so one failing card stops the rebuild of every card
        // after it.
        globalScope().launch {
            try {
                cardCache.forEach { (_, nativeCard) ->
                    // cards without a floor type are skipped
                    val floorType = nativeCard.getName() ?: return@forEach
                    // Passes true as the third argument, unlike the creation call in preLoad.
                    val view = batteryViewCreator.createCard(
                        floorType,
                        nativeCard,
                        true
                    )
                    var nativeViewHolder = nativeViewHolders.get(nativeCard.cardKey)

                    if (nativeViewHolder == null) {
                        nativeViewHolder = HonorBoardNativeViewHolder(AppContext.getGlobalContext())
                        nativeViewHolders.put(nativeCard.cardKey, nativeViewHolder)
                    }

                    nativeViewHolder.setInnerNativeView(view)
                    // The callback is found by the wrapper's name, so it reaches the one that
                    // preLoad stored under that floor type.
                    getCallback(floorType)?.invoke(nativeCard.getNativeCard(), "200", nativeViewHolder)
                }
            } catch (e: Exception) {
                L.d("preLoad, create card error")
            }
        }
    }

    override fun preLoad(
        floorType: String,
        item: CardInfo4,
        callBack: (CardInfo4, String?, View?) -> Unit
    ) {
        // Rejected items get "404" with a null view right away, on the calling thread.
        if (item !is ServiceInfo2 || !shouldHandle(floorType, item)) {
            callBack.invoke(item, "404", null)
            return
        }

        // Items that pass shouldHandle but do not have both values equal to "1" get no callback at
        // all.
        if ((item.type() == "1")
            && (item.nativeServiceType() == "1")
        ) {
            globalScope().launch {
                // The callback is stored before the card is built, so the lookup below finds it.
                // That lookup may return a newer lambda for the same floor type.
                setCallback(floorType, callBack)
                batteryViewCreator.init()
                try {
                    // Caching the wrapper here lets isItemValid, releaseData and destroyView reuse
                    // the same instance.
                    val card = getOrCreateCard(floorType, item)
                    val view = batteryViewCreator.createCard(floorType, card)

                    var nativeViewHolder = nativeViewHolders.get(item.cardKey)
                    if (nativeViewHolder == null) {
                        nativeViewHolder = HonorBoardNativeViewHolder(AppContext.getGlobalContext())
                        nativeViewHolders.put(item.cardKey, nativeViewHolder)
                    }
                    nativeViewHolder.setInnerNativeView(view)
                    getCallback(floorType)?.invoke(item, "200", nativeViewHolder)
                } catch (e: Exception) {
                    L.d("preLoad, create card error")
                }
            }
        }
    }

    override fun isItemValid(floorType: String, item: CardInfo4): Boolean {
        if (item !is ServiceInfo2) return false

        // Even a validity check adds the wrapper to cardCache.
        val nativeCard = getOrCreateCard(floorType, item)
        val view = batteryViewCreator.checkBatteryAppCardExist(floorType, nativeCard)
        return view != null
    }

    override fun releaseData(floorType: String?, item: CardInfo4?, forceRelease: Boolean) {
        if (item !is ServiceInfo2) return
        // Data deletion runs on the background executor, while cache removal below happens at once
        // on the calling thread. The wrapper is taken first, so the task does not cache it again.
        val nativeCard = getOrCreateCard(floorType, item)
        BackgroundExecutor.execute {
            batteryViewCreator.deleteCardData(floorType, nativeCard)
        }
        removeCardCache(item)
    }

    override fun destroyView(floorType: String?, item: CardInfo4?) {
        L.i("BatteryViewFactory->destroyView:" + floorType)
        if (item !is ServiceInfo2) return

        batteryViewCreator.destroyView(floorType, getOrCreateCard(floorType, item))
        removeCardCache(item)
    }

    override fun shouldHandle(floorType: String, item: CardInfo4): Boolean {
        // Accepts only ServiceInfo2 items whose adapterCardType is "11".
        return item is ServiceInfo2 && item.adapterCardType() == "11"
    }

    private fun getCallback(floorType: String?): ((ServiceInfo2, String?, View?) -> Unit)? {
        val weakReference = callbacks.get(floorType)
        return weakReference?.get()
    }

    /**
     * floorType is used only when a wrapper is created. Later calls with a different floor type
     * get the first wrapper back.
     */
    private fun getOrCreateCard(floorType: String?, item: ServiceInfo2): INativeCard {
        var nativeCard = cardCache.get(item.cardKey)

        if (nativeCard == null) {
            nativeCard = NativeCardWrapper(floorType, item)
        }
        cardCache.put(item.cardKey, nativeCard)
        return nativeCard
    }


    /**
     * Once the creator's innerBatteryCardInfoMap is empty, every cached wrapper is cleared, not
     * just this card's.
     */
    private fun removeCardCache(item: CardInfo4) {
        cardCache.remove(item.cardKey)
        nativeViewHolders.remove(item.cardKey)
        if (batteryViewCreator.innerBatteryCardInfoMap.isEmpty()) {
            cardCache.clear()
        }
    }

    private fun setCallback(
        floorType: String,
        callBack: (ServiceInfo2, String?, View?) -> Unit
    ) {
        // The stored reference is replaced when it differs from the new lambda, and also when the
        // old one has been cleared to null.
        val callback = callbacks.get(floorType)?.get()
        if (callBack != callback) {
            callbacks[floorType] = WeakReference(callBack)
        }
    }

    companion object {
    }
}
