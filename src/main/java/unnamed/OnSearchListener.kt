package unnamed

/**
 * The name that the search page gives the search box's listener: its search action is
 * onInputChanged(text, hint, view, content), its focus change onStateChanged, its hint flip
 * onTypeChanged.
 */
typealias OnSearchListener = InputEventListener
