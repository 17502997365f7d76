package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gaps between the folders of the magic library's home list (written from HomeRecycleView's
 * calls, which make a new one for each column layout): half of FolderViewModel's folder spacing of
 * the current layout on each side of a folder.
 */
class FolderItemDecoration : RecyclerView.ItemDecoration() {
    private val folderViewModel = FolderViewModel().apply { updateLayoutValues() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val horizontal = folderViewModel.getFolderPaddingHorizontal() / 2
        val vertical = folderViewModel.getFolderPaddingVertical() / 2
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
