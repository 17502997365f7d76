/*
 * A UiState that carries only an error code string.
 */
package unnamed

data class ErrorState(val code: String) : UiState
