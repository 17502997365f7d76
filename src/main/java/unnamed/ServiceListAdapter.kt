/*
 * Single-column variant of ChannelCategoryAdapter whose inflater comes from the global service
 * context rather than from a view's context.
 */
package unnamed

import android.view.LayoutInflater

import androidx.lifecycle.LifecycleOwner

import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

class ServiceListAdapter(
    owner: LifecycleOwner?,
    listener: VitalNewsAdapter.OnItemClickListener?
):ChannelCategoryAdapter(owner, listener){
    override fun isSingleColumn(): Boolean {
        return true
    }

    fun hasVisibleItems(): Boolean {
        // True only when the list has items and hasNoMoreData is false.
        return !currentList.isEmpty() && !hasNoMoreData()
    }

    override fun createInflater(): LayoutInflater? {
        return LayoutInflater.from(serviceCoreGlobalContext)
    }
}
