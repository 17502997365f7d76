/*
 * Keyboard helpers that work on an Activity or its input method manager. They hide the soft
 * keyboard, show it for an edit text, and reflectively clear view references held by
 * InputMethodManager that belong to a given context. Each entry point returns early on null input.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText

object KeyBoardManager {

    fun clearInputMethodViews(context: Context?) {
        if (context == null) {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val viewFieldNames =
            arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (viewFieldName in viewFieldNames) {
            try {
                // Fields are looked up on the runtime class of the manager. A missing field
                // throws, is caught below, and the loop moves to the next name.
                val viewField = imm.javaClass.getDeclaredField(viewFieldName)
                if (!viewField.isAccessible) {
                    viewField.isAccessible = true
                }
                val viewObject = viewField[imm]
                // A null or non-View value skips only this field.
                if (viewObject !is View) {
                    continue
                }
                // This is an identity comparison. A View from another context ends the whole loop,
                // so later fields are left as they are.
                if (viewObject.context !== context) {
                    break
                }
                viewField[imm] = null
            } catch (e: Exception) {
                Logger.d("KeyBoardManager", "e=" + e.message)
            }
        }
    }

    fun hideKeyBoard(activity: Activity?) {
        Logger.d("KeyBoardManager", "hideKeyBoard")
        if (activity == null) {
            Logger.e("KeyBoardManager", "hideKeyBoard, context is null return!")
            return
        }
        // peekDecorView does not create the decor view, so nothing happens before the window has
        // one, or before that view has a window token.
        val targetView = activity.window.peekDecorView()
        if (null == targetView || null == targetView.windowToken) {
            // do nothing.
        } else {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(targetView.windowToken, 0)
            // Focus is cleared from the decor view after the keyboard is hidden.
            targetView.clearFocus()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun openKeyBoard(mEditText: HwEditText?, mContext: Activity?) {
        Logger.d("KeyBoardManager", "openKeyBoard")
        if (mContext == null || mEditText == null) {
            Logger.e("KeyBoardManager", "openKeyBoard, context or edittext is null return!")
            return
        }
        mEditText.isCursorVisible = true
        // In right-to-left layouts the work is handed to KeyboardTipHelper instead of showing the
        // keyboard here.
        if (isRTL()) {
            KeyboardTipHelper.getInstance().show(mContext, mEditText)
        } else {
            mEditText.isFocusable
            mEditText.isFocusableInTouchMode
            // Focus is requested before showSoftInput is called.
            mEditText.requestFocus()
            val manager = mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(mEditText, 0)
        }
    }
}
