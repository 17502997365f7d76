package unnamed

/**
 * The calendar web page's host (the activity that CalendarWebViewManager is built with), told what
 * the user picked in the dialogs that the page opened: an item, a time (milliseconds) or a nested
 * item.
 */
interface DialogSelectListener {
    fun onDialogSelected(index: Int)

    fun onTimeSelected(time: Long)

    fun onNestedSelected(index: Int)
}
