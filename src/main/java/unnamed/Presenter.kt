package unnamed

/**
 * The edit page's action bar, as its layout's presenter variable (FastAppEditActivity sets it):
 * the confirm and cancel actions.
 */
interface Presenter {
    fun onConfirm()

    fun onCancel()
}
