package unnamed

import android.view.View

/**
 * The notice view's click listener: a click on the notice (its state and error type) arrives as
 * [onNoticeClick] unless a listener takes [onClick] itself.
 */
interface NoticeClickListener : ItemClickListener {
    fun onNoticeClick(view: View, state: Int, errorType: Int) {}

    override fun onClick(view: View, position: Int, id: Int) = onNoticeClick(view, position, id)
}
