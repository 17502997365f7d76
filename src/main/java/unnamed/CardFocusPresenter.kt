/*
 * Card focus helper that skips the focus animation and stores the permanent card's end-of-screen
 * offsets reported by IPermanentManager.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

class CardFocusPresenter: CardFocusScrollHelper() {

    override fun performFocusAnim(
        pItemView: View,
        pItemString: String?,
        pFocusString: String?,
        pOnAnimListener: ((Boolean, Boolean, Boolean, View?) -> Unit)?,
    ) {
        // Reports back at once with the item view instead of running an animation.
        pOnAnimListener?.invoke(false,true,true,pItemView)
    }

    /**
     * 获取底卡在屏幕末端的位置。
     *
     * @param permanentManager 底卡管理接口
     * @param onFinished       点调用完的回调。
     */
    fun requestEndScreenPosition(
        permanentManager: IPermanentManager,
        onFinished: () -> Unit,
    ) {

        permanentManager.getPositionEndScreen { up, down ->
            Logger.i(tag, "getPositionEndScreen upOffsetPosition $up permanentEndPosition $down")
            // Both offsets are stored before onFinished runs, so the callback can read them.
            position = down
            offsetUp = up
            onFinished()
        }
    }



}
