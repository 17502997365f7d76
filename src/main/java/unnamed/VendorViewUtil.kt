/*
 * Creates a popup window by reflectively constructing a vendor PopupWindow subclass, and falls
 * back to a plain PopupWindow with the same wrap-content size and focusable flag on any exception.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

object VendorViewUtil {
    var popupClassName: String = ""

    fun newPopupWindow(parent: View): PopupWindow {
        // This is overwritten on every call, so it holds the last class name tried.
        popupClassName = DeviceUtils.EM_VENDOR + ".android.widget.HwPopupWindow"
        return try {
            val cls = Class.forName(popupClassName)
            val constructor = cls.getConstructor(
                View::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
            )
            // A loaded class that is not a PopupWindow fails the cast and also takes the fallback.
            val obj = constructor?.newInstance(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) as PopupWindow
            obj
        } catch (e: Exception) {
            val obj = PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            Logger.e("VendorViewUtil", "ToolBarUtil", "newPopupWindow", e)
            obj
        }
    }
}
