package unnamed

/**
 * A state that a view model hands to its screen (the initial state, a default, an error, or a
 * view model's own data state); the screens tell them apart by type.
 */
interface UiState : BaseViewState
