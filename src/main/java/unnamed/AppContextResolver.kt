/*
 * Maps an Activity or Service to its application context and returns any other context unchanged.
 */
package unnamed

import android.app.Activity
import android.app.Service
import android.content.Context

object AppContextResolver {
    fun resolveAppContext(context: Context): Context {
        return when (context) {
            is Activity -> context.applicationContext
            is Service -> context.applicationContext
            else -> context
        }
    }
}
