package unnamed

/**
 * A screen's state that its view model (BaseViewModel2) publishes after reducing an action.
 */
interface BaseViewState
