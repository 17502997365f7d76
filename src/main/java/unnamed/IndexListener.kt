package unnamed

/**
 * Listener interface for index selection events.
 */
interface IndexListener {
    fun onIndexSelected(position: Int)
}
