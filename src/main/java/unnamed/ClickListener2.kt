package unnamed

import android.view.View

/**
 * item_view 内特定控件的点击回调接口.
 */
interface ClickListener2 {

    /**需要响应的特定的控件ID的点击响应.*/
    fun onClick(view: View, position: Int, id: Int)
}
