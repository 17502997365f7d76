/*
 * Single-method callback, usable as a lambda, receiving a RecommendDialogRepositoryImpl.
 */
package unnamed

fun interface OnSelectionListener {
    fun onSelect(item: RecommendDialogRepositoryImpl)
}
