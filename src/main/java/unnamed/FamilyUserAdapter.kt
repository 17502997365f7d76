/*
 * Shows one CustomUserIconView per FamilyData entry in a RecyclerView and tracks a single selected
 * row. A tap moves the selection through setSelectedPosition, which rebinds the old and new rows
 * so that bind redraws their selected state. The tap then reports the position and family id to
 * the listener. The listener and the context are held through weak references, so the adapter does
 * not keep them alive.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.presentation.view.CustomTabLayout
import com.hihonor.contentcard.myphone.presentation.view.CustomUserIconView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.lang.ref.WeakReference

@NBSInstrumented
internal class FamilyUserAdapter(
    private val context: Context,
    private var dataList: List<FamilyData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private var selectedPosition = 0
    private var listener: WeakReference<CustomTabLayout.TabOperationListener>? = null

    private var contextRef = WeakReference(context)

    fun setListener(listener: CustomTabLayout.TabOperationListener) {
        this.listener = WeakReference(listener)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Falls back to the parent's context once the weakly held one has been collected.
        val targetContext = contextRef.get() ?: parent.context

        val iconView = CustomUserIconView(targetContext)
        return FamilyViewHolder(iconView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        val member = dataList.getOrNull(position)
        if (holder is FamilyViewHolder) {
            holder.bind(member)
        }
    }

    @NBSInstrumented
    inner class FamilyViewHolder(itemView: CustomUserIconView) :
        RecyclerView.ViewHolder(itemView) {

        private val iconView = itemView

        init {
            iconView.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                setSelectedPosition(adapterPosition)

                val itemFamilyId = iconView.bindFamilyId

                // The listener only hears about icons that bind has given a family id. Without
                // one, only the highlight moves.
                itemFamilyId?.let { familyId ->

                    listener?.get()?.onItemSelected(adapterPosition, familyId)

                }
                NBSActionInstrumentation.onClickEventExit()
            }
        }

        fun bind(member: FamilyData?) {
            // A position with no entry leaves the recycled view showing whatever it showed before.
            if (member == null) return

            iconView.apply {
                bindFamilyId = member.familyId

                loadIcon(member.familyIconUrl)
                updateSelectedState(adapterPosition == selectedPosition)
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        // Tapping the row that is already selected triggers no rebind.
        if (oldPosition != position) {
            selectedPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

}
