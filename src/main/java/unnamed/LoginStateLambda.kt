/*
 * Depending on whether the user is logged in, restores the activity's load state or starts login
 * from it.
 */
package unnamed

import android.app.Activity

class LoginStateLambda(
    private val activity: Activity
) : Function1<Boolean, Unit> {
    override fun invoke(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            AccountInfoManager.restoreLoadState(activity)
        } else {
            AccountInfoManager.loginFromActivity(activity)
        }
    }
}
