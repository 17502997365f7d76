package unnamed

/**
 * Sealed view state whose only case is the Idle singleton.
 */
sealed class ViewState {
    object Idle : ViewState()

}
