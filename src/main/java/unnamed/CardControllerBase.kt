package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager

/**
 * The base of the focus animation commands that [FocusAnimationInvoker] runs by event type: each
 * command overrides [executeAnim] and works through the card list helper it is built with, which
 * its body reaches under several names.
 */
abstract class CardControllerBase<H : CardListHelper>(private val helper: H) {

    val tag: String = this::class.java.simpleName

    fun tag(): String = tag

    fun logTag(): String = tag

    fun getCardHelper(): H = helper

    fun focusHelper(): H = helper

    val focusAnimator: H get() = helper

    val presenter: H get() = helper

    fun runOnMain(block: () -> Unit) {
        MainThreadUtils3.instance.runOnMain { block() }
    }

    /**
     * Runs the command's focus animation; the callback gets four flags and the focused view, as
     * [FocusAnimationInvoker.executeTypeAndActionAnim] hands them on.
     */
    abstract fun executeAnim(
        action: String?,
        extra: String?,
        recyclerView: RecyclerView?,
        position: Int,
        permanentManager: IPermanentManager,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    )
}

/** The invoker's command names for the commands that stand in the tree under other names. */
typealias JumpCardSetAnimCommand = FocusCardPresenter
typealias RecommendDialogAddCardAnimCommand = CardFocusController
typealias PushTransparentAnimCommand = PushTransparentAnimation
typealias YoyoScenePushAnimCommand = CheckedCardLoader
typealias ServerCenterAddCardAnimCommand = CardResourceChecker
