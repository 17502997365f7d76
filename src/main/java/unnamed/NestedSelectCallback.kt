/*
 * Follows the same flow as DialogSelectCallback for the solar-term picker: the index goes to the
 * page's setSelectionResult when webView exists, then always to onIndexSelected.
 */
package unnamed

import com.google.gson.Gson
import com.hihonor.servicecore.utils.Logger

/**
 * Desc：嵌套日期选择对话框回调
 */

class NestedSelectCallback(
    private val manager: CalendarWebViewManager
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        manager.webView?.let {
            val json = Gson().toJson(SelectionResult(index))
            Logger.d(
                "CalenderWebViewManager",
                "setSelectionResult==>$json"
            )
            WebJsBridge.callJs(it, "setSelectionResult", json)
        }
        manager.calenderDialogSelectListener.onIndexSelected(index)
    }
}
