/*
 * Builds a ComponentName from the first two "/"-separated parts; any throw, such as a missing
 * slash, yields null.
 */
package unnamed

import android.content.ComponentName

fun String.parseComponentName(): ComponentName? {
    return try {
        val items = this.split("/")
        ComponentName(items[0], items[1])
    } catch (t: Throwable) {
        null
    }
}
