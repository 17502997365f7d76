/*
 * Forwards UI-layer visibility changes to the list's refreshing state and the row title; when the
 * layer becomes visible, it also removes pending message 100013 from the handler.
 */
package unnamed

import android.os.Handler
import androidx.core.view.isVisible
import com.hihonor.feed.ui.feedvideo.detailList.DetailListView

internal class VisibilityCallback(
    private val shortVideoManager: DetailListView,
    private val holder: ShortVideoViewHolder,
    private val handler: Handler
) : ((Boolean) -> Unit) {
    override fun invoke(visible: Boolean) {
        shortVideoManager.setRefreshing(visible)
        holder.binding.tvTitleLayout.isVisible = visible
        if (visible) {
            handler.removeMessages(100013)
        }
    }
}
