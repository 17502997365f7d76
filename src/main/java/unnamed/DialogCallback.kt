package unnamed

/**
 * Only onSuccess must be implemented. onMessage and onDismiss do nothing by default.
 */
interface DialogCallback {
    fun onSuccess()

    fun onMessage(msg: String?) {}

    fun onDismiss() {}
}
