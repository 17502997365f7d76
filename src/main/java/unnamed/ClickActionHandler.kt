package unnamed

import android.content.Context

/**
 * One link of a click-action chain (ActionChain): it tries its own action and, when that fails,
 * hands the click to the next handler set through setNext.
 */
abstract class ClickActionHandler {
    lateinit var clickAction: ClickAction2

    /** The handler tried when this one fails. */
    var parent: ClickActionHandler? = null
        private set

    fun setNext(next: ClickActionHandler) {
        parent = next
    }

    fun handle(
        context: Context,
        isFastApp: Boolean = false,
        action: List<ClickAction2>? = null,
        notOverrideTransition: Boolean? = null
    ): ActionResult = handleClick(context, null, isFastApp, action, notOverrideTransition)

    abstract fun handleClick(
        context: Context,
        appName: String?,
        isFastApp: Boolean,
        action: List<ClickAction2>? = null,
        notOverrideTransition: Boolean? = null
    ): ActionResult

    /**
     * The outcome of a click: code 0 when a handler jumped, 1 when none could, 2 when the last
     * handler failed with nothing to fall back to; appName names the app to install when it fails.
     */
    data class ActionResult(
        val code: Int,
        val appName: String? = null,
        val clickAction: ClickAction2? = null,
        val pkgName: String? = null
    )
}
