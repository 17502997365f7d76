/*
 * Implementers must supply requestCache and getAdapter, while both clear methods default to doing
 * nothing.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

public interface IconCacheController {

  fun requestCache(prefetch: Boolean, forceLoad: Boolean, callback: ((Boolean) -> Unit)?): Cancelable?

  fun clearWithReason(clearReason: ClearReason) {}

  fun clearLocalCache() {}

  fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>
}
