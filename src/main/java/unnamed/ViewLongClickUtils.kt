/*
 * Runs the long-click listener stored under the tag_on_long_click tag and returns its result, or
 * true when no listener is stored.
 */
package unnamed

import android.view.View
import com.hihonor.hiboard.feature_card.R

fun View.performTagLongClick(): Boolean {
    val onLongClick = getTag(R.id.tag_on_long_click)
    return if (onLongClick != null) {
        (onLongClick as View.OnLongClickListener).onLongClick(this)
    } else {
        // 如果不存在，返回 true
        true
    }
}
