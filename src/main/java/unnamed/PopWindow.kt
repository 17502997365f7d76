package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup window around a content view, wrapping its content and dismissed by a tap outside.
 */
class PopWindow private constructor(contentView: View?) {

    private val popupWindow: PopupWindow? = contentView?.let {
        PopupWindow(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }
    }

    fun getPopupWindow(): PopupWindow? = popupWindow

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        popupWindow?.showAsDropDown(anchor, xOff, yOff, gravity)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /** The context is the caller's; the window takes it from the content view. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var contentView: View? = null

        fun setContentView(view: View): Builder {
            contentView = view
            return this
        }

        fun build(): PopWindow = PopWindow(contentView)
    }
}
