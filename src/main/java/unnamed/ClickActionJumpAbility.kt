/*
 * Handles a click by launching the package named in clickAction. A successful launch returns
 * isSuccess 0 with actionType "pkg" and landingPage "5". Otherwise the click is handed to the
 * parent handler if there is one, or a result with isSuccess 1 is returned.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.base.presentation.click.ClickAction

class ClickActionJumpAbility (clickAction: ClickAction) : BaseClickHandler() {

    override fun resolveClick(context: Context, reportCardId: String?): ClickResult {
        // The reported card id is used as appName; only when it is null or empty does
        // clickAction.appName take its place.
        var appName = reportCardId
        if (appName.isNullOrEmpty()) {
            appName = clickAction.appName
        }
        val pkgName = clickAction.pkgName
        if (pkgName != null
            && AppLauncher.launchPackage(
                context,
                pkgName,
                "0"
            )
        ) {
            return ClickResult(
                isSuccess = 0,
                appName = appName,
                actionType = "pkg",
                packageName = clickAction.pkgName,
                landingPage = "5"
            )
        }
        // When the launch fails or pkgName is null, the parent decides the result. If the parent
        // yields null, the result is a failure that carries only appName.
        if (parent != null) {
            ClickResult(
                isSuccess = 1,
                appName = appName,
                actionType = "pkg",
                packageName = clickAction.pkgName,
                landingPage = "5"
            )
            return parent?.resolveClick(context, reportCardId)
                ?: ClickResult(
                    isSuccess = 1,
                    appName = appName
                )
        }
        return ClickResult(
            isSuccess = 1,
            appName = appName
        )
    }

    /**
     * The inherited clickAction field is set at construction, and resolveClick reads it from
     * there.
     */
    init {
        this.clickAction = clickAction
    }

    companion object
}
