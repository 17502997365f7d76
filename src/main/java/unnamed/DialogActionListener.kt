package unnamed

/** The two buttons of a dialog that [DialogFactory] builds: confirm and cancel. */
interface DialogActionListener {
    fun performClick()

    fun performCancel()
}
