/*
 * Base type for click handlers that turn a click into a ClickResult. Each handler may point to
 * another through parent, and holds a ClickAction whose fields start as the text "null" until set.
 */
package unnamed

import android.content.Context

import com.hihonor.intelligent.base.presentation.click.ClickAction

abstract class BaseClickHandler() {

    // Next handler in the chain, if any
    open var parent: BaseClickHandler? = null

    /**
     * Each subclass builds its own ClickResult from the context and the optional request code.
     */
    abstract fun resolveClick(context: Context, requestCode: String?): ClickResult

    var clickAction: ClickAction = ClickAction(
        pkgName = "null",
        deeplink = "null",
        actionType = "null"
    )

    data class ClickResult(
        val isSuccess: Int,
        val appName: String? = null,
        val actionType: String? = null,
        val packageName: String? = null,
        val landingPage: String? = null,
        val clickAction: ClickAction = ClickAction(
            pkgName = "",
            deeplink = "",
            actionType = null
        )
    )
}
