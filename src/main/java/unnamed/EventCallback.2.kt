/*
 * Functional interface, so a lambda can receive RecommendDialogUseCase events.
 */
package unnamed

fun interface EventCallback {
    fun onEvent(event: RecommendDialogUseCase)
}
