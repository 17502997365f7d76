/*
 * Handles a focus request for a notification card on the stack view based on the scene panel
 * state. When the panel is open, it scrolls to the original stack view whose card ids match the
 * top item. When hidden or closed, it either leaves Hide state, passes the stack view to the
 * callback with an action that clears lazyNote's pending flag, or refreshes notify info. Any other
 * state defers by observing the state LiveData until scrolling stops, then runs dispatchFocus
 * again. One shared instance is reached through Holder.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneState
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.StackItem

/**
 * 处理通知卡片的聚焦分发，按需变更Hide状态并显示消息中心
 */
class NotifySceneCardHelper {
    /**
     * Holder's instance is created on first access, and both getInstance and instance return that
     * same object.
     */
    private object Holder {
        val instance = NotifySceneCardHelper()
    }

    companion object {
        @JvmStatic
        fun getInstance(): NotifySceneCardHelper = instance

        private const val TAG = "NotifySceneCardHelper"

        @get:JvmName("instanceValue")
        val instance: NotifySceneCardHelper
            get() = Holder.instance
    }

    /**
     * Fetched again from CardListAdapter on every read and may be null, so dispatchFocus copies it
     * once into a local.
     */
    private val stackView get() = CardListAdapter.getStackView()

    /**
     * The callback gets a view and an optional completion action. Most paths pass (null, null),
     * but the exist-and-Hide path and the deferred path do not call it right away.
     */
    fun dispatchFocus(cardId: String, callback: (View?, (() -> Unit)?) -> Unit) {
        Logger.i(TAG, "HIBOARD_SCENE_DATA dispatchFocus cardId=$cardId")
        val stackView = this.stackView
        if (stackView == null) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA dispatchFocus stackView is null")
            callback.invoke(null, null)
            return
        }
        val topItem = stackView.getTopStackItemPosition().stackItem
        if (topItem == null) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA dispatchFocus topItem is null")
            callback.invoke(null, null)
            return
        }
        val sceneStateCode = SceneStateController.getSceneStateCode()
        when (sceneStateCode) {
            // 打开时,需要滚动
            PanelAction.OPEN -> {
                // 滚动到最上方
                val toTop = topItem.findTopCardPosition()
                Logger.i(TAG, "HIBOARD_SCENE_DATA dispatchFocus open scroll toTop=$toTop")
                stackView.smoothScrollToPosition(toTop)
                callback.invoke(null, null)
            }

            // 关闭和隐藏时,需要补充消息中心
            PanelAction.HIDE, PanelAction.CLOSE -> {
                // 判断当前卡片是否是落位的第一张卡片
                val exist =
                    (topItem as? HiBoardStackItem)?.sceneCardInfo?.collectCards()
                        ?.map { it.getRealCardId() }?.contains(cardId) == true
                // True when cardId equals getRealCardId of any card in the top item, not just its
                // first card.
                if (exist) {
                    // In Hide state only the floor status is reset, and the callback is not
                    // invoked.
                    if (SceneStateController.isHide()) {
                        Logger.i(TAG, "HIBOARD_SCENE_DATA dispatchFocus exist hide status")
                        SceneViewModel.instance.setFloorStatusDefault()
                    } else {
                        notifyFocus(stackView, callback)
                    }
                } else {
                    Logger.i(TAG, "HIBOARD_SCENE_DATA dispatchFocus notify card is not first")
                    refreshNotifyData(cardId)
                    callback.invoke(null, null)
                }
            }

            else -> {
                // 其他状态需要观察状态变化,滚动结束后重新分发
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_DATA dispatchFocus current=$sceneStateCode, need observe state change"
                )
                // The observer removes itself once scrolling has stopped, so it fires the
                // re-dispatch once. That new dispatch may register another observer if the state
                // is still not OPEN, HIDE or CLOSE.
                val observer = object : Observer<SceneState> {
                    override fun onChanged(value: SceneState) {
                        if (!SceneStateController.isScrolling()) {
                            SceneStateController.getStateLiveData().removeObserver(this)
                            dispatchFocus(cardId, callback)
                        }
                    }
                }
                // It is registered without a lifecycle owner, so it stays until onChanged removes
                // it. LiveData also delivers any current value to it at once.
                SceneStateController.getStateLiveData().observeForever(observer)
            }
        }
    }

    /**
     * Compares the top item's card id list with each original stack view's list by list equality
     * and returns the first matching index. For example, a match at index 2 scrolls to 2. It falls
     * back to 0 when the item is not a HiBoardStackItem, the list or stackView is null, or nothing
     * matches.
     */
    private fun StackItem.findTopCardPosition(): Int {
        val cardId = (this as? HiBoardStackItem?)?.sceneCardInfo?.getCardIdList() ?: return 0
        stackView?.getOriginStackViews()?.forEachIndexed { index, item ->
            if (item.getStackCardIdList() == cardId) {
                Logger.d(TAG, "HIBOARD_SCENE_DATA topCardPosition=$index, cardId=$cardId")
                return index
            }
        }
        return 0
    }

    /**
     * 关闭或隐藏状态,pop掉时应该补齐消息中心
     */
    private fun notifyFocus(stackView: View?, callback: (View?, (() -> Unit)?) -> Unit) {
        // Only when lazyNote is enabled is the stack view handed to the callback.
        val focusNotify = SceneViewModel.instance.lazyNote.isEnabled
        Logger.i(TAG, "HIBOARD_SCENE_DATA focusNotify=$focusNotify")
        if (focusNotify) {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA dispatchFocus notify card is first with close status"
            )
            // The flag is set before the callback runs, and only the action passed as the
            // callback's second argument clears it, so the receiver must invoke that action.
            SceneViewModel.instance.lazyNote.isPendingFlag = true
            callback.invoke(stackView) { SceneViewModel.instance.lazyNote.isPendingFlag = false }
        } else {
            callback.invoke(null, null)
        }
    }

    /**
     * Searches the current stack views, not the original ones, for any item holding a card whose
     * real id equals cardId.
     */
    private fun refreshNotifyData(cardId: String) {
        val find = stackView?.getStackViews()?.find {
            (it as? HiBoardStackItem?)?.sceneCardInfo?.collectCards()?.map { card ->
                card.getRealCardId()
            }?.contains(cardId) == true
        }
        // 此处判定MessageCenter是否有通知信息
        val hasNotifyInfo = SceneViewModel.instance.lazyNote.currentCard != null
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA dispatchFocus has found same with notifyCard=$cardId, find=$find, hasNotifyInfo=$hasNotifyInfo"
        )
        // Info is refreshed only when such an item exists and lazyNote has a current card.
        // Otherwise nothing changes.
        if (find != null && hasNotifyInfo) {
            SceneViewModel.instance.refreshNotifyInfo()
            // 发现当前是隐藏状态,直接退出Hide态
            if (SceneStateController.isHide()) {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_DATA dispatchFocus refreshNotifyData current is hide, will exist Hide"
                )
                SceneViewModel.instance.setFloorStatusDefault()
            }
        }
    }
}
