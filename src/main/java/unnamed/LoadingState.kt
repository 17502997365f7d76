/*
 * Carries a single integer progress value as an immutable UiState.
 */
package unnamed

data class LoadingState(
    val progress: Int
) : UiState
