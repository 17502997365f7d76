/*
 * Shows sport cards from a list of FlagConfig items in a recycler list, with ListAdapter diffing
 * old and new lists by each item's code. An item's layout id serves as its view type, which the
 * holder factory turns into a holder; binding then records each item's view keyed by code so
 * getItemViews can hand them out. New lists are posted to the recycler view rather than submitted
 * in the caller's frame.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.LinkedHashMap

@NBSInstrumented
class SportCardAdapter(
    private val context: Context,
    private val recyclerView: HwRecyclerView
) :
    ListAdapter<FlagConfig, RecyclerView.ViewHolder>(SportDiffCallback()) {
    /**
     * Keys are item codes, not positions; rebinding an item with the same code replaces its view,
     * and first-insertion order is kept.
     */
    private val viewsByPosition: MutableMap<Int, View> = LinkedHashMap()

    override fun getItemViewType(position: Int): Int {
        val flagConfig = currentList.getOrNull(position)
        // A disabled item gets the normal layout; an enabled item or an out-of-range position gets
        // the no-data layout.
        return if (flagConfig != null && !flagConfig.enabled) R.layout.my_sport_sec_page_normal else R.layout.my_sport_sec_page_no_data
    }

    fun getItemViews(): MutableList<View> {
        return ArrayList<View>(viewsByPosition.values)
    }

    class SportDiffCallback : DiffUtil.ItemCallback<FlagConfig>() {
        override fun areItemsTheSame(oldItem: FlagConfig, newItem: FlagConfig): Boolean {
            Logger.d(
                TAG,
                "MY_SPORT areItemsTheSame oldType= " + oldItem.code + " newType= " + newItem.code
            )
            return oldItem.code == newItem.code
        }

        override fun areContentsTheSame(oldItem: FlagConfig, newItem: FlagConfig): Boolean {
            val isSame = when (oldItem.code) {
                // Each code is compared by equality after casting to its bean type; if neither
                // item is that type both casts give null and match, and an unknown code always
                // counts as changed.
                1 -> (oldItem as? StepSheetBean) == (newItem as? StepSheetBean)
                2 -> (oldItem as? CalorieSheetBean) == (newItem as? CalorieSheetBean)
                3 -> (oldItem as? ActionHoursSheetBean) == (newItem as? ActionHoursSheetBean)
                4 -> (oldItem as? ExerciseSheetBean) == (newItem as? ExerciseSheetBean)
                5 -> (oldItem as? RecentSheetBean) == (newItem as? RecentSheetBean)
                else -> false
            }
            Logger.d(
                "MyHealthSecondManager",
                "MY_SPORT SportDiffCallback dataType= " + oldItem.code + " isSame= " + isSame
            )
            return isSame
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder5<*> {
        return CardViewHolderFactory.instance.createHolder(context, viewType, parent)
    }

    fun submitListSafely(newList: List<FlagConfig>) {
        // Defers submitList to the recycler view's message queue instead of running it
        // immediately.
        recyclerView.post { this.submitList(newList) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        // The cast holds because onCreateViewHolder is declared to return BindingViewHolder5.
        bindItemHolder(holder as BindingViewHolder5<*>, position)
    }

    private fun bindItemHolder(holder: BindingViewHolder5<*>, position: Int) {
        val data = currentList.getOrNull(position)
        if (data != null) {
            holder.bind(position, data)
            viewsByPosition.put(data.code, holder.itemView)
        } else {
            Logger.i(TAG, "MY_SPORT onBindViewHolder item data is null")
        }
    }

    companion object {
        private const val TAG = "SportCardBaseAdapter"
    }
}
