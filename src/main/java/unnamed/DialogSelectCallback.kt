/*
 * Reports the index picked in the constellation picker. When webView exists, the index goes to the
 * page's setSelectionResult as JSON built from SelectionResult, and onIndexSelected2 is called
 * either way.
 */
package unnamed

import com.google.gson.Gson
import com.hihonor.servicecore.utils.Logger

/**
 * Desc：日期选择对话框回调，实现日期选择结果的回调功能，与WebView日历页面进行数据交互
 */

class DialogSelectCallback(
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
        manager.calenderDialogSelectListener.onIndexSelected2(index)
    }
}
