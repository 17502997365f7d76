package unnamed

import android.content.ComponentName

/**
 * Reads an app's component as the launcher stores it ("package/class", the class possibly
 * ".Short"); null for a null or malformed name.
 */
object ComponentNameParser {
    @JvmStatic
    fun parseComponentName(flattened: String?): ComponentName? =
        flattened?.let { ComponentName.unflattenFromString(it) }
}
