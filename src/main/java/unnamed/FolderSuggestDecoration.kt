/*
 * Item decoration for the folder's suggestion list that creates spacing by setting each child's
 * own padding rather than offsets. It reads the horizontal and vertical padding from
 * FolderViewModel on every layout pass, so new values apply the next time items are measured.
 * Suggestion views and other views get the same padding, and only the log text differs.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.home.presentation.ui.folder.FolderSuggestAppView
import com.hihonor.servicecore.utils.Logger

class FolderSuggestDecoration(private val folderViewModel: FolderViewModel) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call leaves outRect at zero, so all spacing comes from the padding set below.
        super.getItemOffsets(outRect, view, parent, state)
        val currentVerticalPadding = folderViewModel.getSuggestFolderPaddingVertical()
        val currentHorizontalPadding = folderViewModel.getSuggestFolderPaddingHorizontal()
        // 如果当前是智能文件夹建议的view
        (view as? FolderSuggestAppView)?.let {
            Logger.d(
                "MODULE_HOME_TAG",
                "FolderSuggestAppView getItemOffsets() hor=" + currentHorizontalPadding + ", ver=" + currentVerticalPadding
            )
            view.setPadding(
                currentHorizontalPadding,
                currentVerticalPadding,
                currentHorizontalPadding,
                currentVerticalPadding
            )
        } ?: run {
            Logger.d(
                "MODULE_HOME_TAG",
                " getItemOffsets() hor=" + currentHorizontalPadding + ", ver=" + currentVerticalPadding
            )
            // Changing padding here alters the child's content size in the same pass in which its
            // offsets are measured.
            view.setPadding(
                currentHorizontalPadding,
                currentVerticalPadding,
                currentHorizontalPadding,
                currentVerticalPadding
            )
        }
    }
}
