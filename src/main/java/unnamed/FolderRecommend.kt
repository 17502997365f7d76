/*
 * Contract exposing a recommendation view, the height of its title, and a refresh action.
 */
package unnamed

import android.view.View

interface FolderRecommend {
    fun refreshRecommend()
    fun getRecommendTitleHeight(): Float
    fun getRecommendView(): View
}
