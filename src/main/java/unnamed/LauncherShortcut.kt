package unnamed

import android.graphics.Bitmap

/**
 * A shortcut of an app as the launcher reports it (queryAppShortcutList): whether it is enabled,
 * its id, icon and short label.
 */
class LauncherShortcut(val enabled: Boolean, val id: String?, private val icon: Bitmap?, private val label: String?) {
    fun getIcon(): Bitmap? = icon

    fun getLabel(): String? = label
}
