package unnamed

import android.app.Activity

/**
 * Checks the app store for a newer version of the app: checkResultBlock is told whether there is
 * one; a null dialogEventBlock makes the check silent, otherwise it gets the update dialog's button
 * ("0" positive, "1" negative, "2" dismissed).
 */
interface AppUpdateChecker {
    fun checkUpdate(
        context: Activity,
        checkResultBlock: ((hasUpdate: Boolean) -> Unit),
        dialogEventBlock: ((String) -> Unit)?
    )
}
