/*
 * Spaces the app icons inside a folder grid by setting each icon view's own padding, while outRect
 * is left untouched. getItemOffsets picks one of two paths. When
 * AndroidUtil3.instance.isEquipment68Or85 is true, applyPadOffsets splits the folder's spare
 * height across rows. Otherwise applyPhoneOffsets applies the folder's fixed horizontal and
 * vertical padding. All sizes come from folderViewModel. folderName is kept but not read here.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.home.presentation.ui.folder.FolderAppView
import com.hihonor.servicecore.utils.Logger

class AppItemDecoration(
    private val folderName: String,
    private val folderViewModel: FolderViewModel
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only FolderAppView can take padding through applyPadding, so any other view is just
        // logged and gets no spacing.
        if (view is FolderAppView) {
            if (AndroidUtil3.instance.isEquipment68Or85) {
                applyPadOffsets(view, parent)
            } else {
                applyPhoneOffsets(view)
            }
        } else {
            Logger.i("AppItemDecoration setItemOffset failed: not defined view=$view")
        }
    }

    private fun applyPhoneOffsets(view: FolderAppView) {
        view.applyPadding(
            folderViewModel.getFolderPaddingHorizontal(),
            folderViewModel.getFolderPaddingVertical(),
            folderViewModel.getFolderPaddingHorizontal(),
            folderViewModel.getFolderPaddingVertical()
        )
    }

    private fun applyPadOffsets(view: FolderAppView, parent: RecyclerView) {
        val folderHeight = folderViewModel.getFolderHeight()
        val itemWidth = folderViewModel.getAppViewWidth()
        val folderPaddingTop = folderViewModel.getAppPaddingVertical()
        val spanConfig = SpanConfig.instance

        // This is the spare height per row, halved for the top and bottom of each item. With
        // folderHeight 1000, itemWidth 200, spanSize 4 and padding 10: (1000 − 800 − 20) / 4 / 2 =
        // 22.5.
        val itemPadding: Double =
            (1.0 * (folderHeight - itemWidth * spanConfig.spanSize - 2 * folderPaddingTop) / spanConfig.spanSize) / 2
        val verticalPadding = itemPadding.toInt()
        // This recovers what truncation drops over every row's two sides. With 22.5 the padding
        // becomes 22 and floatOffset becomes 0.5 × 4 × 2 = 4. Half of it goes to the first row's
        // top and half to the last row's bottom, giving 24 each.
        val floatOffset: Double = (itemPadding - verticalPadding) * spanConfig.spanSize * 2

        // 计算当前位置
        val position = parent.getChildAdapterPosition(view)
        // This is the adapter position integer-divided by columnCount. With columnCount 4,
        // positions 0–3 give 0 and 4–7 give 1. NO_POSITION (−1) also gives 0 when columnCount > 1.
        val column = position / spanConfig.columnCount

        val topPadding: Int
        val buttonPadding: Int
        when (column) {
            // Branches are checked in order, so with spanSize 1 the value 0 matches here first and
            // never reaches the spanSize − 1 branch.
            0 -> {
                topPadding = (verticalPadding + floatOffset / 2).toInt()
                buttonPadding = verticalPadding
            }

            spanConfig.spanSize - 1 -> {
                buttonPadding = (verticalPadding + floatOffset / 2).toInt()
                topPadding = verticalPadding
            }

            else -> {
                topPadding = verticalPadding
                buttonPadding = topPadding
            }
        }
        Logger.d(
            TAG,
            "AppItemDecoration setItemOffsetPad row:$column, appPadding:$topPadding-$buttonPadding"
        )
        view.applyPadding(
            folderViewModel.getFolderPaddingHorizontal(),
            topPadding,
            folderViewModel.getFolderPaddingHorizontal(),
            buttonPadding
        )
    }

    companion object {
        private const val TAG = "AppItemDecoration"
    }
}
