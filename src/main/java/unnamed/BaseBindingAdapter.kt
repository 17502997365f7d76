package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A data-binding adapter of a fixed number of cells: each cell inflates [layoutRes] through
 * DataBindingUtil and is bound by [bindRecyclerViewHolder]. The quick-app floor's item adapter
 * (FastAppItemAdapter) builds on it; the scene cards' adapters hand out its holders.
 */
abstract class BaseBindingAdapter(
    context: Context,
    @LayoutRes private val layoutRes: Int,
    count: Int
) : RecyclerView.Adapter<BaseBindingAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /** The number of cells shown; setFastAppCount changes it. */
    var displayCount: Int = count
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun setFastAppCount(count: Int) {
        if (displayCount != count) {
            displayCount = count
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = displayCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(inflater, layoutRes, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        bindRecyclerViewHolder(holder, position, null)

    abstract fun bindRecyclerViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>?)

    /** A holder of one cell's binding. */
    open class ViewHolder(val dataBinding: ViewDataBinding) : RecyclerView.ViewHolder(dataBinding.root)

    /** The holder the scene cards' adapters (CardNumberAdapter, CardPackUpAdapter) return. */
    class BindingViewHolder(binding: ViewDataBinding) : ViewHolder(binding)

    /** The holder CardNumberAdapter2 returns. */
    class BindingHolder(binding: ViewDataBinding) : ViewHolder(binding)
}
