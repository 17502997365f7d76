/*
 * A single stateless UiState value shared by every reference to it.
 */
package unnamed

object DefaultSingleton : UiState
