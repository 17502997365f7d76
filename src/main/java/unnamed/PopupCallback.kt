package unnamed

/**
 * Handed to a popup when the popup queue lets it show: the popup reports when it is shown and
 * when it ends, so that the queue can drop it and show the next one.
 */
interface PopupCallback {

    fun onShow()

    /** The popup has ended; true lets the queue dismiss it and show the next one. */
    fun onResult(result: Boolean = true)

    fun onStartPopup() = onShow()

    fun onDismiss(result: Boolean = true) = onResult(result)

    fun dismiss(result: Boolean = true) = onResult(result)

    fun dismissWith() = onResult(true)
}
