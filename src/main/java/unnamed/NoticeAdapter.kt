/*
 * Binds each string item to the change-notice row. Every position reports that row's layout ID as
 * its view type, and getItemLayout returns the type unchanged as the layout to inflate.
 */
package unnamed

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_privacy_protocol.R

class NoticeAdapter(context: Context, diffCallback: DiffUtil.ItemCallback<String>) :
    BindingListAdapter<String, ViewDataBinding>(context, diffCallback) {

    override fun bind(binding: ViewDataBinding, item: String, holder: RecyclerView.ViewHolder) {
        // Bindings of any other type receive no item.
        when (binding) {
            is AdapterChangeNoticeItemBinding -> {
                binding.item = item
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_change_notice_item
    }

    override fun getItemLayout(viewType: Int): Int {
        return viewType
    }
}
