/*
 * Contract for a card exposing loading state, readiness and error text, plus reload.
 */
package unnamed

interface LoadableCard {
    val errorMessage: String?
    val isLoading: Boolean
    val isReady: Boolean
    fun reload()
}
