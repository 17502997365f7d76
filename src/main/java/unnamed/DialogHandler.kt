/*
 * Shows and dismisses a dialog; showDialog gives its listener a boolean and a boolean callback.
 */
package unnamed

interface DialogHandler {
    fun showDialog(listener: (Boolean, (Boolean) -> Unit) -> Unit)
    fun dismiss()
}
