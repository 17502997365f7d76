/*
 * Shows secondary phone cards in a RecyclerView, keyed by each item's cardViewType string.
 * getItemViewType turns that string into a layout resource id, onCreateViewHolder builds or
 * inflates the view for that id, and onBindViewHolder switches on the string again to fill the
 * view and set its position and exposure data. updateList swaps the contents through a DiffUtil
 * pass on the main thread. Binding also records each bound view in views and calls the all-bound
 * listener once the last position is bound.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.AppUsageCardItemData
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.PushEventBody
import com.hihonor.contentcard.myphone.domain.model.RemoteDeviceCardItemData
import com.hihonor.contentcard.myphone.presentation.view.SecondaryItemBaseFrameLayout
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.DataSecondCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.StorageSpaceSecondCard
import com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard.AppUsageRankingView
import com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard.RemoteLocationDevicesRecyclerView
import com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard.RemoteLocationReminderView
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor copies dataList into items, so later changes to the caller's list are not seen
 * unless updateList is called.
 */
@NBSInstrumented
class CardListAdapter3(
    private val context: Context,
    dataList: List<SecondaryBindItemData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "CardListAdapter"
    }

    /**
     * Copy-on-write list, so an iteration works on a snapshot and does not fail if the list is
     * replaced during it.
     */
    private val items = CopyOnWriteArrayList<SecondaryBindItemData>()
    /**
     * Collects item views in bind order. It is cleared only when position 0 binds, so rebinding
     * other positions appends their views again.
     */
    var views: MutableList<View> = mutableListOf()
    /**
     * Stays null until setAllBoundListener is called; while it is null, binding the last item
     * notifies nobody.
     */
    private var listener: OnAllBoundListener? = null
    /**
     * Acts only on SecondaryItemBaseFrameLayout wrappers and does nothing for the custom views
     * created directly in onCreateViewHolder; isAbnormal goes into the exposure data together with
     * cardType.
     */
    fun bindSecondaryItem(cardType:String,view: View, layoutPosition: Int, isAbnormal: Boolean) {
        (view as? SecondaryItemBaseFrameLayout)?.let {
            it.position = layoutPosition
            it.exposureBindData = PhoneExposureData(cardType, isAbnormal)
        }
    }
    init {
        items.clear()
        items.addAll(dataList)
    }


    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * The layout id doubles as the view type. An unknown type, a null type or an out-of-range
     * position gives -1, which onCreateViewHolder turns into an empty wrapper frame. For example,
     * "STORAGE" maps to the storage-space layout id, but that card is built in code and its layout
     * is not inflated.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.getOrNull(position)?.cardViewType) {
            "VIEW_TYPE_LOCATION_REMINDER" -> R.layout.myphone_item_remote_location_reminder
            "VIEW_TYPE_REMOTE_LOCATION" -> R.layout.myphone_item_devices_remote_location
            "VIEW_TYPE_APP_USAGE_RANKING" -> R.layout.myphone_item_app_ranking
            "STORAGE" -> R.layout.myphone_layout_secondpage_storagespace
            "PHONE_USAGE_SECOND" -> R.layout.myphone_layout_secondpage_usagetime
            "APP_UPDATE" -> R.layout.myphone_layout_secondpage_appupdate
            "APP_SAFE" -> R.layout.myphone_layout_secondpage_appsafe
            "PRIVACY" -> R.layout.myphone_layout_secondpage_privacyhelper
            "SYSTEM_SCORE" -> R.layout.myphone_layout_secondpage_systemscore
            "BATTERY_HEALTH" -> R.layout.myphone_layout_second_batteryhealth
            "PRIVACY_REPORT" -> R.layout.myphone_layout_secondpage_privacyreport
            "PHONE_FLOW" -> R.layout.myphone_layout_secondpage_datamanager
            "SYSTEM_UPDATE" -> R.layout.myphone_layout_secondpage_systemupdate

            else -> -1
        }
    }

    fun updateList(newList: List<SecondaryBindItemData>) {
        // Calculating, clearing, refilling and dispatching run together on the main thread, so
        // the diff sees the current items and getItemCount matches the changes being dispatched.
        MainThreadRunner.runOnMainThread {
            // The diff runs before items is cleared, so oldList still holds the previous contents
            // while positions are compared.
            val diffResult = DiffUtil.calculateDiff(
                CardDiffCallback(
                    oldList = items,
                    newList = newList
                )
            )
            items.clear()
            items.addAll(newList)
            diffResult.dispatchUpdatesTo(this@CardListAdapter3)
        }
    }

    /**
     * Decides item identity and freshness from cardData alone; a position whose two sides carry
     * different data classes is never the same item.
     */
    class CardDiffCallback(
        private val oldList: List<SecondaryBindItemData>,
        private val newList: List<SecondaryBindItemData>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Reminder pushes match by userId. Any two app-usage items or any two remote-device items
         * count as the same item, so those cards update in place instead of being removed and
         * reinserted. Any other data, including Data cards and nulls, never matches.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldList[oldItemPosition].cardData
            val newData = newList[newItemPosition].cardData
            return when {
                oldData is PushEventBody && newData is PushEventBody -> {
                    oldData.userId == newData.userId
                }

                oldData is AppUsageCardItemData && newData is AppUsageCardItemData -> {
                    true
                }

                oldData is RemoteDeviceCardItemData && newData is RemoteDeviceCardItemData -> {
                    true
                }

                else -> false
            }
        }

        /**
         * Push cards stay unchanged while eventTime is equal, and app-usage cards always rebind.
         * Remote-device cards stay unchanged only when the device counts match and the old card
         * was bound at most 60 s ago. Example: bound at t with three devices and diffed at t+30 s
         * with three devices gives unchanged; at t+90 s it gives changed. A null refreshTime
         * counts as 0, so the card is always changed.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData: LayerPlaceholder? = oldList[oldItemPosition].cardData
            val newData: LayerPlaceholder? = newList[newItemPosition].cardData
            return when {
                oldData is PushEventBody && newData is PushEventBody -> {
                    oldData.eventTime == newData.eventTime
                }

                oldData is AppUsageCardItemData && newData is AppUsageCardItemData -> {
                    false
                }

                oldData is RemoteDeviceCardItemData && newData is RemoteDeviceCardItemData -> {
                    // These locals shadow the callback's oldList and newList inside this branch
                    // only.
                    val oldList = oldData.devicesList?: emptyList()
                    val newList = newData.devicesList?: emptyList()
                    val refreshTime = oldData.refreshTime?:0L
                    val delayTime: Long = System.currentTimeMillis() - refreshTime
                    //如果在60s之内更新了，就不再更新这个；如果超过了再更新
                    oldList.size == newList.size && delayTime <= 60 * 1000
                }

                else -> false
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val curItem = items.getOrNull(position)
        val curCardData = curItem?.cardData
        // A missing item gives -1, which matches no string branch below, so nothing is bound and
        // the view is still added to views.
        val curItemType = items.getOrNull(position)?.cardViewType ?: -1
        Logger.d(TAG, "onBindViewHolder, position: $position, curItemType: $curItemType")

        // Starting over at position 0 lets a top-to-bottom pass leave views holding that pass's
        // views in order.
        if (position == 0) {
            views.clear()
        }
        when (curItemType) {
            "PHONE_USAGE_SECOND" -> {
                SecondaryCardBinder.bindPhoneUsage(holder.itemView, curCardData as? Data, context, position)
                bindSecondaryItem("PHONE_USAGE_SECOND",holder.itemView, position, false)
            }

            "BATTERY_HEALTH" -> {
                SecondaryCardBinder.bindBatteryHealth(holder.itemView, curCardData as? Data, context, position)
                // The abnormal flag comes from the battery data itself; below, SYSTEM_UPDATE and
                // PRIVACY always pass true, and usage, app update, app safe and privacy report
                // always pass false.
                bindSecondaryItem("BATTERY_HEALTH", holder.itemView, position,SecondaryCardBinder.isBatteryHealthAbnormal(curCardData as? Data) )
            }

            "SYSTEM_UPDATE" -> {
                SecondaryCardBinder.bindSystemUpdate(holder.itemView, context, position)
                bindSecondaryItem("SYSTEM_UPDATE",holder.itemView, position, true)
            }

            "VIEW_TYPE_LOCATION_REMINDER" -> {
                val view = holder.itemView as? RemoteLocationReminderView
                view?.setData(curCardData as? PushEventBody)
                view?.position = position
                view?.exposureBindData = Pair("VIEW_TYPE_LOCATION_REMINDER", curCardData)
            }

            "VIEW_TYPE_REMOTE_LOCATION" -> {
                val view = holder.itemView as? RemoteLocationDevicesRecyclerView
                (curCardData as? RemoteDeviceCardItemData)?.refreshTime = System.currentTimeMillis()
                Logger.d(TAG,"onBindViewHolder,Remote Device Card refreshTime is ${System.currentTimeMillis()}")
                view?.setDevices(curCardData as? RemoteDeviceCardItemData)
                view?.position = position
                view?.exposureBindData = Pair("VIEW_TYPE_REMOTE_LOCATION", curCardData)
            }

            "VIEW_TYPE_APP_USAGE_RANKING" -> {
                val view = holder.itemView as? AppUsageRankingView
                view?.setAppUsageInfoList(curCardData as? AppUsageCardItemData)
                view?.position = position
                view?.exposureBindData = Pair("VIEW_TYPE_APP_USAGE_RANKING", curCardData)
            }

            "PHONE_FLOW" -> {
                // The card is the first child of the wrapper frame built in onCreateViewHolder. If
                // it is missing, nothing is set and the flag falls back to false.
                val view = (holder.itemView as? ViewGroup)?.children?.firstOrNull() as? DataSecondCard
                view?.setData(curCardData as? Data)
                view?.setPosition(position)
                bindSecondaryItem("PHONE_FLOW", holder.itemView, position, view?.isAvailable() ?: false)
            }

            "STORAGE" -> {
                // Same wrapper lookup as the data card; isAvailable is passed as the abnormal
                // flag.
                val view = (holder.itemView as? ViewGroup)?.children?.firstOrNull() as? StorageSpaceSecondCard
                view?.setData(curCardData as? Data)
                view?.setPosition(position)
                bindSecondaryItem("STORAGE", holder.itemView, position, view?.isAvailable() ?: false)
            }

            "PRIVACY" -> {
                SecondaryCardBinder.bindPrivacy(holder.itemView, curCardData as? Data, context, position)
                bindSecondaryItem("PRIVACY",holder.itemView, position, true)
            }

            "APP_UPDATE" -> {
                SecondaryCardBinder.bindAppUpdate(holder.itemView, curCardData as? Data, context, position)
                bindSecondaryItem("APP_UPDATE",holder.itemView, position, false)
            }

            "APP_SAFE" -> {
                SecondaryCardBinder.bindAppSafe(holder.itemView, curCardData as? Data, context, position)
                bindSecondaryItem("APP_SAFE",holder.itemView, position, false)
            }

            "SYSTEM_SCORE" -> {
                SecondaryCardBinder.bindSystemScore(holder.itemView, curCardData as? Data, context, position)
                bindSecondaryItem("SYSTEM_SCORE",holder.itemView, position, SecondaryCardBinder.isSystemScoreAbnormal(curCardData as? Data))
            }

            "PRIVACY_REPORT" -> {
                SecondaryCardBinder.bindPrivacyReport(holder.itemView, curCardData as? Data, context, position)
                bindSecondaryItem("PRIVACY_REPORT",holder.itemView, position, false)
            }
        }
        // Every bound view is recorded, including views of unknown types.
        views.add(holder.itemView)
        // Fires on each bind of the last position, so scrolling back or rebinding can call it more
        // than once; an empty list never calls it.
        if (listener != null && position == items.size - 1) {
            Logger.d(TAG, "onBindViewHolder finish, size=${items.size}")
            listener?.onAllBound()
        }
    }

    /**
     * viewType is the layout id from getItemViewType. The three remote and usage views are created
     * bare. The storage and data cards are built in code inside a wrapper frame, -1 gets an empty
     * wrapper, and any other id is inflated against parent without attaching it and then wrapped.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.i(TAG, "MY_PHONE viewType: $viewType")
        val view: FrameLayout = when (viewType) {
            R.layout.myphone_item_remote_location_reminder -> {
                RemoteLocationReminderView(context)
            }

            R.layout.myphone_item_devices_remote_location -> {
                RemoteLocationDevicesRecyclerView(context)
            }

            R.layout.myphone_item_app_ranking -> {
                AppUsageRankingView(context)
            }

            R.layout.myphone_layout_secondpage_storagespace -> {
                val storageCard = StorageSpaceSecondCard(context)
                SecondaryItemBaseFrameLayout(context).apply { addView(storageCard) }
            }

            R.layout.myphone_layout_secondpage_datamanager -> {
                // The data card gets match-parent width and wrap-content height before it goes
                // into the wrapper.
                val dataSecondCard = DataSecondCard(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                SecondaryItemBaseFrameLayout(context).apply { addView(dataSecondCard) }
            }

            -1 -> {
                SecondaryItemBaseFrameLayout(context)
            }

            else -> {
                // Inflating with parent gives the view its layout params; attachToRoot false
                // leaves attaching to the RecyclerView.
                val inflatedView = LayoutInflater.from(context).inflate(viewType, parent, false)
                SecondaryItemBaseFrameLayout(context).apply {
                    addView(inflatedView)
                }
            }
        }
        return CardViewHolder(view)
    }

    override fun getItemCount() = items.size
    interface OnAllBoundListener {
        fun onAllBound()
    }

    fun setAllBoundListener(listener: OnAllBoundListener) {
        this.listener = listener
    }
}
