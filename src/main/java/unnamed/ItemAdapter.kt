/*
 * Holds the service-card list for one CardView and pushes counts and refreshes into it. On
 * creation it starts observing the shared count LiveData on the main scope and hands the persisted
 * first-init flag to DataManager2. setData refreshes the view only when the freshly reset icon
 * count matches the observed count. Otherwise it triggers a configuration refresh instead.
 */
package unnamed

import androidx.lifecycle.Observer
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ItemAdapter {
    
    val items by lazy { ArrayList<ServiceCard>() }
        
    var cardView: CardView? = null
        private set
    private val clickListener by lazy { IconServiceItemClickListener() }
    private val itemLongClickListener by lazy { ItemLongClickListener() }
    private var serviceType: ServiceType? = null
    /**
     * Returns the backing list itself, so it reflects later setData calls.
     */
    val itemList: List<ServiceCard>
        get() = items

    private val observer by lazy {
        Observer<Int> { cardView?.setCount(it) }
    }

    init {
        MainScope().launch {
            CountManager.getInstance().countData.observeForever(observer)
            DataManager2.getInstance().setFirstInit(isFirstInit() ?: false)
            // 设置完成后清除值，保证只设置一次
            saveFirstInit(false)
        }
    }

    /**
     * Cached first-init flag. Null means it has not yet been read from preferences.
     */
    private var firstInitFlag: Boolean? = null

    /**
     * Reads preferences once, defaulting to true. If the application is unavailable the flag stays
     * null, and the caller treats that as false.
     */
    private fun isFirstInit(): Boolean? {
        if (firstInitFlag == null) {
            ServiceCardHost.getInstance().application?.let {
                firstInitFlag =
                    SPUtils.getBoolean(it, "hiboard_local_sp", "icon_service_first_init", true)
            }
        }
        return firstInitFlag
    }

    private fun saveFirstInit(value: Boolean?) {
        // Skips the preference write when the cached value already matches.
        if (firstInitFlag == value) {
            return
        }
        firstInitFlag = value
        ServiceCardHost.getInstance().application?.let {
            SPUtils.save(it, "hiboard_local_sp", "icon_service_first_init", firstInitFlag)
        }
    }

    fun attachCardView(view: CardView?) {
        view?.itemClickListener = clickListener
        view?.itemLongClickListener = itemLongClickListener
        cardView = view
    }

    fun setData(
        data: List<ServiceCard>,
        type: ServiceType?,
        reason: RefreshReason?,
        mLogCategory: String?,
    ) {
        ThreadUtil.checkMainThread("ItemAdapter.setData")
        if (type != null) {
            serviceType = type
        }
        // Once any type has been seen, a GET_LOCAL_DATA refresh is ignored. Without an attached
        // cardView nothing happens either.
        if (serviceType != null && reason == RefreshReason.GET_LOCAL_DATA) {
            return
        }
        cardView?.run {
            // The list is replaced before the count check, so it holds the new data even when the
            // refresh below is abandoned.
            items.clear()
            items.addAll(data)
            val iconCount = CountManager.getInstance().resetCount()
            val currentCount = CountManager.getInstance().countData.value
            // 数量不一致时不刷新卡片
            if (currentCount == null || iconCount != currentCount) {
                Logger.e(
                    "ItemAdapter",
                    "setData -> item count %s is different with current!",
                    iconCount
                )
                DataManager2.getInstance().onConfigurationChanged("setData")
                return
            }
            // This is reached only when the counts agree, for example reset count 8 and observed
            // 8. An observed 7 or null returns above.
            setCount(iconCount)
            notifyDataSetChanged(type, reason)
        }
    }

    companion object
}
