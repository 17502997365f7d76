package unnamed

import android.view.View

/**
 * A folder's recommend area (the magic library's HiFolder), as FolderContainer2 holds it: the
 * height of its title, its view, and a refresh when the folder opens.
 */
interface RecommendHost {
    val recommendTitleHeight: Float

    val recommendView: View

    fun refreshRecommend()
}
