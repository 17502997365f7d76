/*
 * Describes a folder view for animation callbacks: its mutable scale and translation, its geometry
 * in the main view, the current page, and per-page item views and bounds.
 */
package unnamed

import android.graphics.PointF
import android.graphics.RectF
import android.view.View

interface FolderView : FolderAnimationCallback{
    var folderScale: PointF
    var folderTranslation: PointF
    val folderWidth: Float
    val folderInMainView: PointF
    val folderContentCenterPoint: PointF
    val folderContentHeight: Float
    val currentPage: Int
    val folderContainer: FolderContainer?
    val view: View
    val itemsOfCurrentPageSize: Int
    fun getPageItemViews(inputNum: Int): ArrayList<View>
    fun getFolderRect(inputNum: Int, canCalculate: Boolean): RectF
}
