package unnamed

/**
 * Told by the popup policy when the popup that it let show must go (a popup of higher priority
 * takes its place).
 */
fun interface PopupListener {
    fun onDismiss()
}
