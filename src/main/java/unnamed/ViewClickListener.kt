package unnamed

import android.view.View

/**
 * Item 点击事件监听器接口。
 */
interface ViewClickListener {
    /**
     * Item 点击事件回调。
     *
     * @param view 被点击的视图
     * @param position 被点击视图的位置
     */
    fun onItemClick(view: View, position: Int)
}
