/*
 * A single-view-type RecyclerView adapter over a data-binding layout. asyncLoadLayout inflates the
 * layout off the main thread and keeps the result in inflatedView. onCreateViewHolder uses that
 * view if it has no parent and otherwise inflates synchronously, then binds the view and gets a
 * holder from the subclass. It then calls clear, so each stored view is used at most once.
 * onBindItemView finds the binding on the item view and passes it to bindItem.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class BaseDataBindingAdapter<M, B : ViewDataBinding>(
    context: Context,
    open val viewType: Int,
    open val layoutResId: Int
) : FloorAdapter<M, B>(context) {

    /**
     * Holds the binding only between bind and clear inside onCreateViewHolder; it is null again
     * once that method returns.
     */
    var binding: B? = null
    private var inflatedView: View ?= null
    private val context3 = context
    private val TAG = "MultiBaseAdapter"

    /**
     * The synchronous path inflates itemViewType as a layout resource, so the view type
     * RecyclerView passes must be a layout id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
        // 检查视图是否已被使用，如果被使用则创建新视图
        if (inflatedView?.parent != null) {
            Logger.e(TAG, "onCreateViewHolder itemView exist parent! generate new")
            inflatedView = null
        }
        var itemView = inflatedView
        // 异步加载失败则同步加载
        if (itemView == null) {
            Logger.i("${TAG} onCreateViewHolder exception: async inflate failed, and sync inflate view")
            itemView = LayoutInflater.from(context3)
                .inflate(itemViewType, parent, false)
            inflatedView = itemView
        }
        binding = DataBindingUtil.bind(itemView)
        var viewHolder = if (binding != null) createItemViewHolder(parent, binding!!) else null
        // If binding fails or the subclass returns no holder, a holder around an empty View is
        // returned, so RecyclerView still gets a holder.
        if (binding == null || viewHolder == null) {
            Logger.e("${TAG} onCreateViewHolder error: binding is null")
            val emptyView = View(parent.context)
            viewHolder = FallbackViewHolder(emptyView)
        }
        // Clears the stored view, so the next onCreateViewHolder call cannot return the same view.
        clear()
        return viewHolder
    }

    fun onBindItemView(
        itemView: View,
        item: CardStateProvider,
        holder: RecyclerView.ViewHolder
    ) {
        // Gets the binding that DataBindingUtil.bind attached in onCreateViewHolder; views that
        // were never bound are logged and skipped.
        val binding: B? = DataBindingUtil.getBinding(itemView)
        if (binding == null) {
            Logger.e("${TAG} onBindItemView error: not found binding")
            return
        }
        Logger.d("${TAG} onBindItemView binding=${binding.javaClass.simpleName}")
        bindItem(binding, item, holder)
    }

    fun clear() {
        inflatedView = null
        binding = null
    }

    abstract fun bindItem(binding: B, item: CardStateProvider, holder: RecyclerView.ViewHolder)
    abstract fun createItemViewHolder(parent: ViewGroup, binding: B): RecyclerView.ViewHolder

    suspend fun asyncLoadLayout(parent: ViewGroup?):View?{
        // Needs a RecyclerView that already has a layout manager; otherwise the stored view is
        // cleared and null is returned.
        if(parent == null || parent !is RecyclerView || parent.layoutManager == null){
            Logger.i("${TAG} asyncLoadLayout parent null")
            inflatedView = null
            return null
        }
        return suspendCancellableCoroutine { continuation ->
            val asyncLayoutInflater = AsyncLayoutInflater(context3)
            asyncLayoutInflater.inflate(
                layoutResId,
                parent,
                object : AsyncLayoutInflater.OnInflateFinishedListener {
                    override fun onInflateFinished(
                        view: View,
                        resId: Int,
                        parent: ViewGroup?
                    ) {
                        Logger.d("${TAG} asyncLoadLayout=$view")
                        // The view is stored before the cancellation check, so a later
                        // onCreateViewHolder can still use it even if the waiting coroutine was
                        // cancelled.
                        inflatedView = view
                        if (continuation.isCancelled) {
                            return
                        }
                        if (continuation.isActive) {
                            Logger.i("${TAG} asyncLoadLayout success")
                            continuation.resumeSafely(view)
                        }
                    }
                })
        }
    }

    class FallbackViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
