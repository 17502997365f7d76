package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

/**
 * 消息状态管理
 */
interface NoticeController {

    /***
     * 创建noticeView
     */
    fun createNoticeView(
        context: Context,
        parent: LifecycleOwner,
        containerView: FrameLayout,
        currentNoticeState: Int
    ): View?

    /***
     * 停止noticeView执行
     */
    fun onStop()

    /***
     * 重新开始noticeView执行
     */
    fun onResume()

    /***
     * 结束noticeView执行
     */
    fun onDestroy()

    /***
     * 设置noticeView距头部的距离
     */
    fun setNoticeViewPadding(offset: Int)

    /***
     * 设置noticeState 状态
     */
    fun setNoticeState(state: Int)

    /***
     * 取消当前noticeView执行
     */
    fun clearNotice()

    /***
     * 注册回调
     */
    fun setDataIsEmptyChangedListener(listener: (Boolean) -> Unit)

    /***
     * 停止noticeView执行
     */
    fun onPause()
}
