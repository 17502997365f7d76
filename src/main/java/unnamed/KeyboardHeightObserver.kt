/*
 * Reports soft-keyboard open and close for an activity by watching its decor view's visible
 * display frame on every global layout. The first measured height becomes the reference; a drop of
 * more than 200 px reports open, a rise of more than 200 px reports closed, and each report moves
 * the reference to the new height. A listener can only be attached through register, which creates
 * the observer, and the layout listener is never removed.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardHeightObserver(activity: Activity) {

    private val rootView: View = activity.window.decorView
    private var keyboardHeight = 0
    private var listener: OnKeyBoardChangeListener? = null

    interface OnKeyBoardChangeListener {
        fun onKeyBoardChange(isOpen: Boolean, keyboardHeight: Int)
    }

    private fun setOnKeyBoardChangeListener(listener: OnKeyBoardChangeListener) {
        this.listener = listener
    }

    init {
        val decorView = rootView
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val height = rect.height()
                // Example: reference 2000, new height 1200 reports open with 1200; returning to
                // 2000 then reports closed. The value passed is the visible frame height, not the
                // keyboard height, and changes of 200 px or less neither report nor move the
                // reference.
                if (keyboardHeight == 0) {
                    keyboardHeight = height
                }
                if (keyboardHeight == height) return
                if (keyboardHeight - height > 200) {
                    listener?.onKeyBoardChange(true, height)
                    keyboardHeight = height
                } else if (height - keyboardHeight > 200) {
                    listener?.onKeyBoardChange(false, height)
                    keyboardHeight = height
                }
            }
        })
    }

    companion object {
        fun register(activity: Activity, onKeyBoardChangeListener: OnKeyBoardChangeListener) {
            KeyboardHeightObserver(activity).setOnKeyBoardChangeListener(onKeyBoardChangeListener)
        }
    }
}
