/*
 * Single-method callback that receives a RecommendDialogViewModel, usable as a Kotlin lambda.
 */
package unnamed

fun interface ResultCallback6 {
    fun onResult(viewModel: RecommendDialogViewModel)
}
