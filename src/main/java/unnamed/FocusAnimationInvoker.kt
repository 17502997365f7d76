/*
 * Dispatches focus animations by event type. A string type picks one of five animation command
 * classes, and a new command is built on each call. The command runs the animation with the given
 * action, extra, list, position and permanent manager, and reports through the callback. Unknown
 * types are logged and the callback is answered here.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

object FocusAnimationInvoker {
    fun executeTypeAndActionAnim(
        type: String,
        action: String?,
        extra: String?,
        recyclerView: RecyclerView?,
        position: Int,
        permanentManager: IPermanentManager,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        val command: CardControllerBase<*>? = getCurrentFocusAnimationCommand(type)
        if (command != null) {
            command.executeAnim(action, extra, recyclerView, position, permanentManager, callback)
        } else {
            Logger.i(
                "FocusAnimationInvoker",
                "FocusAnimationInvoker executeTypeAndActionAnim getCurrentFocusAnimationCommand does not exist"
            )
            // For an unknown type, such as "foo", the callback gets the third flag true, the other
            // flags false and no view.
            callback?.invoke(false, false, true, false, null)
        }
    }

    private fun getCurrentFocusAnimationCommand(type: String): CardControllerBase<*>? {
        when (type) {
            "jump_card_set" -> {
                return JumpCardSetAnimCommand()
            }

            "recommend_dialog_add_card_event" ->
                return RecommendDialogAddCardAnimCommand()

            "push_transparent_event" ->
                return PushTransparentAnimCommand()

            "yoyo_scene_push_event" ->
                return YoyoScenePushAnimCommand()

            "server_center_add_card_event" ->
                return ServerCenterAddCardAnimCommand()
        }
        // Matching is exact and case-sensitive, so "Jump_Card_Set" also ends here.
        return null
    }
}
