package unnamed

import android.content.Context
import com.hihonor.intelligent.base.presentation.click.ClickAction

/**
 * @function 点击事件Action分发器
 */
class ClickActionDispatcher : ClickActionFactory {

    /**
     * @param list 点击事件Action的集合
     * @param context 上下文
     * @param hiTraceId 日志id
     */
    override fun dispatch(
        list: ArrayList<ClickAction>,
        context: Context,
        hiTraceId: String?
    ): BaseClickHandler.ClickResult {
        // A new ActionClickList is built on every dispatch, so nothing carries over between calls.
        return ActionClickList(list).getClickResult(context, hiTraceId)
    }

    companion object
}
