package unnamed

/**
 * Implementers must provide both callbacks, since neither has a default body.
 */
interface PairActionListener {
    fun onAction()

    fun onCancel()
}
