/*
 * Shows a permission list in a RecyclerView whose first row is a data-bound header and whose other
 * rows are two-line text items. getItemViewType returns a layout resource id for each position.
 * onCreateViewHolder inflates that id directly and chooses the holder type from it.
 * onBindViewHolder then fills the holder from the item at the same position, so the header row
 * uses the list's first element.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.feature_privacy_protocol.R

class PermissionListAdapter(private val permissionList: List<PermissionItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BindingViewHolder(val binding: AdapterPresetPermissionHeadBinding) :
        RecyclerView.ViewHolder(binding.root)

    class TextViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val text1: TextView = itemView.findViewById(com.hihonor.hiboard.R.id.hwlistpattern_text1)
        val text2: TextView = itemView.findViewById(com.hihonor.hiboard.R.id.hwlistpattern_text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.adapter_preset_permission_head) {
            val binding: AdapterPresetPermissionHeadBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), viewType, parent, false
            )
            BindingViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                viewType, parent, false
            )
            TextViewHolder(view)
        }
    }

    /**
     * Position 0 gets the header layout and every other position gets the two-line layout; for
     * example, a three-item list gives one header and two text rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.adapter_preset_permission_head
        } else {
            com.hihonor.hiboard.R.layout.hwlistpattern_simple_list_item_twolines
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BindingViewHolder) {
            holder.binding.bind(permissionList[position])
        } else if (holder is TextViewHolder) {
            holder.text1.text = permissionList[position].name
            holder.text2.text = permissionList[position].description
            // Lets long descriptions wrap instead of being cut to a single line.
            holder.text2.isSingleLine = false;
        }
    }

    override fun getItemCount(): Int = permissionList.size
}
