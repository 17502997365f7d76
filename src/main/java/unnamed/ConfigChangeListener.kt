/*
 * Handles host configuration and card lifecycle callbacks by resetting counts and asking
 * DataManager2 to reload data or refresh app icons. onConfigurationApplied keeps a private copy of
 * the last configuration and compares against it. onConfigurationUpdated checks icon colour,
 * corner and theme state, stores it under the "FastApp" key, then decides whether to refresh the
 * native app icon.
 */
package unnamed

import android.content.res.Configuration

import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil

import okhttp3.internal.and

class ConfigChangeListener: ConfigChangeListener2 {

    private var lastConfiguration: Configuration? = null

    override fun onConfigurationApplied(configuration: Configuration, diff: Int) {
        CountManager.getInstance().resetCount()
        // A null copy counts as a change, so the first applied configuration always triggers a
        // reload; after that, only a different orientation, screen width in dp or UI mode does.
        if (lastConfiguration == null || (lastConfiguration?.orientation != configuration.orientation
                    || lastConfiguration?.screenWidthDp != configuration.screenWidthDp
                    || lastConfiguration?.uiMode != configuration.uiMode)
        ) {
            DataManager2.getInstance().onConfigurationChanged("onConfigurationChanged")
        }
        val orientation = configuration.orientation
        // The copy constructor and setTo copy the fields, so later changes to the passed object
        // cannot hide a difference.
        if (lastConfiguration != null) {
            lastConfiguration?.setTo(configuration)
        } else {
            lastConfiguration = Configuration(configuration)
        }
    }

    override fun onConfigurationChanging(configuration: Configuration, diff: Int) {
        ServiceCardHost.getInstance().cardView?.refresh()
        DataManager2.getInstance().updateNativeAppIcon()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        CountManager.getInstance().resetCount()
        DataManager2.getInstance().onConfigurationChanged("onMultiLineChanged")
    }

    override fun onRefresh() {
        DataManager2.getInstance().onCardDelete()
        ConfigManager2.getInstance().unregisterExposeObserver()
    }

    override fun onConfigurationUpdated(configuration: Configuration, diff: Int) {
        val context = ServiceCardHost.getInstance().application ?: return
        val colorCornerPair =
            ConfigurationChangedUtil.checkIconColorCornerAndThemeChanged(context, "FastApp", configuration)
        val flag = colorCornerPair.first
        val nightMode = colorCornerPair.second
        ConfigurationChangedUtil.saveIconColorCornerAndTheme(context, "FastApp", nightMode, configuration)
        // Refreshes icons when the flag has its top 32-bit bit set (the 1 shl 31 mask) or when
        // nightMode is 1 or 2.
        if (flag and 2147483648L != 0L ||
            (1 == nightMode || 2 == nightMode)
        ) {
            DataManager2.getInstance().updateNativeAppIcon()
        }
    }
}
