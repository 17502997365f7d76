/*
 * Supplies animators for showing and hiding a search detail and reports whether it is showing.
 */
package unnamed

import android.animation.Animator

interface SearchDetailAnimatorProvider {
    fun getShowAnimators(): List<Animator>

    /**
     * withAnim defaults to true.
     */
    fun onHideSearchDetail(withAnim: Boolean = true): List<Animator>

    fun isSearchDetailShowing(): Boolean
}
