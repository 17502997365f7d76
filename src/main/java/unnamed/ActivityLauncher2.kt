/*
 * Contract for starting activities, either as a chosen user profile or with optional transition
 * animations and options, with each start returning a Boolean.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

interface ActivityLauncher2 {
    fun getUserHandles(context: Context): List<UserHandle>

    fun startActivityAsUser(context: Context, intent: Intent, rect: Bundle, userHandle: UserHandle): Boolean

    fun startActivityWithAnimation(
        context: Context?,
        intent: Intent?,
        enterAnim: Int? = null,
        exitAnim: Int? = null,
        options: ActivityOptions? = null
    ): Boolean
}
