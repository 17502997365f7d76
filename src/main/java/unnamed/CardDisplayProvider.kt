/*
 * Contract for a card that supplies an optional display name and an icon.
 */
package unnamed

import android.content.Context

interface CardDisplayProvider {
    fun getDisplayName(context: Context): String?
    fun getIcon(): UuidHolder
}
