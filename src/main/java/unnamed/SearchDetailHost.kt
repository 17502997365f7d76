package unnamed

/**
 * The view that holds the search detail board (the magic library's MainView): the board, once
 * attached to it, asks it to close the detail and to hide the keyboard.
 */
interface SearchDetailHost {
    fun dismissDetail()

    fun hideKeyboard(isAnimation: Boolean)
}
