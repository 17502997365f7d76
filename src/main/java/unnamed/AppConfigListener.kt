/*
 * Configuration, start, icon, trim-level and dark mode callbacks with default bodies; all are
 * empty except onAppIconChanged, which logs its three arguments.
 */
package unnamed

import android.content.res.Configuration

import com.hihonor.servicecore.utils.Logger

interface AppConfigListener {
    fun onConfigChanged(newConfig: Configuration) {
    }

    fun onAppStart() {
    }

    fun onAppIconChanged(newConfig: Configuration, differConfig: Int, changeLevel: Int) {
        Logger.d("onAppIconChanged newConfig $newConfig differConfig $differConfig changeLevel $changeLevel")
    }

    fun onConfigWillChange(newConfig: Configuration) {
    }

    fun onTrimLevel(level: Int) {
    }

    fun onDarkModeChanged(newConfig: Configuration) {
    }
}
