/*
 * Shows health card models in a RecyclerView, picking a layout for each card from its data type
 * and whether it holds data. getItemViewType returns a layout resource id, onCreateViewHolder
 * passes that id to the view holder factory as the view type, and onBindViewHolder binds the item
 * and remembers its view by data type. New lists come in through updateList, which posts the
 * submission to the view. DiffUtil matches cards by data type and compares their contents by the
 * concrete model class for that type.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecordHealthData
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugar
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemp
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRate
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 数据卡适配器，主要用于把对应数据展示到指定View上
 * @property recyclerView HwRecyclerView
 */
@NBSInstrumented
class HealthCardBaseAdapter(val context: Context, val recyclerView: HwRecyclerView) :
    ListAdapter<HealthCardModel, BindingViewHolder5<*>>(HealthDiffCallback()) {
    /**
     * Holds the last bound item view for each data type; a later bind of the same type replaces
     * the entry, and cachedViews returns a copy of the values.
     */
    private val viewsByType = mutableMapOf<Int, View>()
    companion object {
        const val TAG = "HealthCardBaseAdapter"

    }

    /**
     * 获取缓存的View
     * @return List<View>
     */
    val cachedViews: List<View>
        get() = viewsByType.values.toList()

    /**
     * The view type returned is a layout id. Types 101 and 102 always get the drink item layout.
     * Other cards get the data layout only when they are not highlighted and are of type 1 or 3 to
     * 9, or of type 2 with sleep data. For example, a plain type 4 card gets the data layout,
     * while a highlighted type 4 card gets the no-data layout.
     */
    override fun getItemViewType(position: Int): Int {
        val dataModel = getItemOrNull(position)
        Logger.d(TAG, "MY_HEALTH getItemViewType dataEmpty = %s --- dataType = %s", dataModel?.highlighted, dataModel?.dataType )
        // A position outside the current list gives no model, and the card falls back to the
        // no-data layout.
        if (dataModel == null) {
            return if(isDrinkWaterType(dataModel?.dataType)){
                R.layout.health_second_drink_bed_item
            } else R.layout.health_layout_not_data_item
        } else if (!dataModel.highlighted) {
            return when (dataModel.dataType) {
                101, 102 -> R.layout.health_second_drink_bed_item
                1, 3, 4, 5, 6, 7, 8, 9 -> R.layout.health_layout_data_item
                2 -> resolveDataLayout(dataModel)
                else -> R.layout.health_layout_not_data_item
            }
        } else {
            return if(isDrinkWaterType(dataModel.dataType)){
                R.layout.health_second_drink_bed_item
            } else R.layout.health_layout_not_data_item
        }
    }

    /**
     * Type 2 gets the data layout only for a night-sleep DaySleepData whose deep, light and rem
     * sleep add up to more than zero. For example, 0 + 0 + 0 gives the no-data layout and 90 + 200
     * + 40 gives the data layout; any other model class gets the no-data layout.
     */
    private fun resolveDataLayout(dataModel: HealthCardModel): Int {
        val hasSleepData = dataModel is DaySleepData &&
                dataModel.isNightSleep &&
                (dataModel.deepSleep + dataModel.lightSleep + dataModel.remSleep) > 0
        return if (hasSleepData) R.layout.health_layout_data_item else R.layout.health_layout_not_data_item
    }

    // 101、102 为 ClockRecordHealthData 对应的卡片类型
    private fun isDrinkWaterType(dataType: Int?): Boolean {
        return dataType == 102 || dataType == 101
    }

    /**
     * Binds only when the position still has an item in the current list, then records the
     * holder's view under the item's data type for cachedViews.
     */
    private fun bindViewHolderData(holder: BindingViewHolder5<*>, position: Int) {
        val item = getItemOrNull(position)
        if (item != null) {
            holder.bind(position, item)
            viewsByType[item.dataType] = holder.itemView
        } else {
            Logger.i(TAG, "MY_HEALTH HealthCardBaseAdapter onBindViewHolder item data is null")
        }
    }

    /**
     * 创建ViewHolder
     * @param parent ViewGroup
     * @param viewType Int
     * @return BindingViewHolder5<*>
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder5<*> {
        // The factory receives the layout id chosen by getItemViewType as its view type.
        return HealthViewHolderFactory.createViewHolder(context, viewType, parent)
    }

    /**
     * 重新绑定数据
     * @param holder BindingViewHolder5<*>
     * @param position Int
     */
    override fun onBindViewHolder(holder: BindingViewHolder5<*>, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        bindViewHolderData(holder, position)
    }

    /**
     * 提交数据的具体逻辑
     * @param healthDataList List<HealthCardModel>
     */
    fun updateList(healthDataList: List<HealthCardModel>) {
        // Submission is posted to the RecyclerView's message queue, so it runs later on the UI
        // thread even when updateList is called from another thread.
        recyclerView.post {
            submitListSafely(healthDataList)
        }
    }

    private fun submitListSafely(healthDataList: List<HealthCardModel>) {
        submitList(healthDataList)
    }

    /**
     * Reads from the adapter's current list and returns null instead of throwing when the index is
     * out of range.
     */
    private fun getItemOrNull(position: Int): HealthCardModel? {
        return currentList.getOrNull(position)
    }

    /**
     * Two cards count as the same item when their data types match, so a new card of an existing
     * type updates the old one in place rather than being inserted.
     */
    class HealthDiffCallback : DiffUtil.ItemCallback<HealthCardModel>() {
        override fun areItemsTheSame(
            oldItem: HealthCardModel,
            newItem: HealthCardModel
        ): Boolean {
            Logger.d(TAG, "MY_HEALTH HealthDiffCallback oldType= ${oldItem.dataType} newType= ${newItem.dataType}")
            return oldItem.dataType == newItem.dataType
        }

        override fun areContentsTheSame(
            oldItem: HealthCardModel,
            newItem: HealthCardModel
        ): Boolean {
            // Contents are compared with equals of the model class for the old card's data type,
            // after a cast on both sides. A type not listed here, such as 10, always reports a
            // change, so that card is rebound on every submission.
            val isSame = when (oldItem.dataType) {
                101, 102 ->
                    oldItem as? ClockRecordHealthData == newItem as? ClockRecordHealthData
                1 -> oldItem as? WeightSimpled == newItem as? WeightSimpled
                7 -> oldItem as? StaticHeartRate == newItem as? StaticHeartRate
                6 -> oldItem as? BloodOxygenSimpled == newItem as? BloodOxygenSimpled
                5 -> oldItem as? BodyTemp == newItem as? BodyTemp
                8 -> oldItem as? StressDetailSimpled == newItem as? StressDetailSimpled
                9 -> oldItem as? DaySleepSporadicData == newItem as? DaySleepSporadicData
                2 -> oldItem as? DaySleepData == newItem as? DaySleepData
                3 -> oldItem as? BloodSugar == newItem as? BloodSugar
                4 -> oldItem as? BloodPressure == newItem as? BloodPressure
                else -> false
            }
            Logger.d(TAG, "MY_HEALTH HealthDiffCallback dataType= ${oldItem.dataType} isSame= ${isSame}")
            return isSame
        }
    }

}
