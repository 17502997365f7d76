/*
 * Starts a card focus animation by looking up the card's focus position for a package, checking
 * the RecyclerView and the stored position, then scrolling the card into the window on the main
 * thread and handing off to a focus animation step. Control runs executeAnim → locateFocusPosition
 * callback → validateAndLoad → scrollAndPost → view post → cardScrollInWindow →
 * checkCardPositionAndFocusAnim. Every outcome goes through one five-flag callback, and the early
 * exits all pass false, false, true, false, null. The position message kept in focusHelper() is
 * reset after each outcome except a failed lookup.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

class PushTransparentAnimation: CardControllerBase<FocusCardAnimator>(FocusCardAnimator()) {

    private fun validateAndLoad(
        offsetPosition: Int,
        appId: String?,
        packageName: String?,
        configId: Int,
        recyclerView: RecyclerView?,
        callback: ((
            requestFocus: Boolean,
            fail: Boolean,
            scrollSmooth: Boolean,
            secondEnterSmooth: Boolean,
            itemView: View?
        ) -> Unit)?,
    ) {
        if (null == recyclerView) {
            Logger.i(tag(), "checkResourceValid recyclerView is null")
            callback?.invoke(false, false, true, false, null)
            focusHelper().resetPositionMessage()
            return
        }
        // Both the null-view exit and this exit reset the position message, so a later run does
        // not reuse a stale position.
        if (focusHelper().isPositionUnset) {
            Logger.i(tag(), "checkResourceValid position is -1")
            callback?.invoke(false, false, true, false, null)
            focusHelper().resetPositionMessage()
        } else {
            // The success path invokes the callback twice: once here with requestFocus true before
            // any scrolling, and again when the animation step finishes. Callers must accept both
            // calls.
            callback?.invoke(true, false, false, false, null)
            scrollAndPost(offsetPosition,appId,packageName,configId,recyclerView,callback)
        }
    }

    override fun executeAnim(
        appId: String?,
        packageName: String?,
        recyclerView: RecyclerView?,
        configId: Int,
        permanentManager: IPermanentManager,
        callback: ((
            requestFocus: Boolean,
            fail: Boolean,
            scrollSmooth: Boolean,
            secondEnterSmooth: Boolean,
            itemView: View?
        ) -> Unit)?,
    ) {
        // Unlike the exits in validateAndLoad, a -1 lookup result only reports and does not reset
        // the position message.
        focusHelper().locateFocusPosition(packageName, permanentManager) { position ->
            if (position == -1) {
                Logger.i(tag(), "getFocusPositionByServiceId position fail -1")
                callback?.invoke(false, false, true, false, null)
            }else{
                validateAndLoad(position,appId,packageName,configId,recyclerView,callback)
            }
        }
    }

    private fun scrollAndPost(
        offsetPosition: Int,
        appId: String?,
        packageName: String?,
        configId: Int,
        recyclerView: RecyclerView,
        callback: ((
            requestFocus: Boolean,
            fail: Boolean,
            scrollSmooth: Boolean,
            secondEnterSmooth: Boolean,
            itemView: View?
        ) -> Unit)?,
    ){
        MainThreadUtils3.runOnMain {
            // The inner offset and the in-window check are taken before posting, so the check
            // reflects the layout as it is before cardScrollInWindow scrolls.
            val cardInnerPosition = focusHelper().getPermanentOffset(recyclerView)
            val checkOffsetPositionInWindow = focusHelper().checkOffsetPositionInWindow(cardInnerPosition, recyclerView)
            recyclerView.post {
                focusHelper().cardScrollInWindow(cardInnerPosition, recyclerView) {
                    // The target is the found position plus the inner offset, so position 3 with
                    // offset 2 gives 5. The inner callback's third value is forwarded as
                    // secondEnterSmooth, and scrollSmooth is always true.
                    focusHelper().checkCardPositionAndFocusAnim(
                        cardInnerPosition,
                        offsetPosition + cardInnerPosition,
                        appId,
                        packageName,
                        recyclerView,
                        configId,
                        checkOffsetPositionInWindow,
                        callback = { requestFocus, fail, scrollSmooth, view ->
                            callback?.invoke(requestFocus, fail, true, scrollSmooth, view)
                            focusHelper().resetPositionMessage()
                        }
                    )
                }
            }

        }
    }
}
