package unnamed

/** Told when a dialog is done, with the request it answered and its result (either may be null). */
interface DialogResultListener {
    fun onCallbackResult(requestCode: Any?, result: Any?)
}
