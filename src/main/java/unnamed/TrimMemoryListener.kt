/*
 * Handles trim-memory callbacks by logging the level and slide state under the host's class name.
 * It preloads app icons from the host's cards only when both conditions below hold.
 */
package unnamed

import android.content.ComponentCallbacks2
import com.hihonor.servicecore.utils.Logger
import com.hihonor.magiclibrary.mainpage.presentation.manager.TrimMemoryListener as TrimMemoryCallback

class TrimMemoryListener(private val host: MemoryObserverHost) : TrimMemoryCallback {
    override fun onTrimMemory(level: Int) {
        val slideState = AppStateHolder.getInstance().store.currentStateValue
        Logger.i(host.className, "onTrimMemory level $level currentSlideState $slideState")
        // Requires a level of at least TRIM_MEMORY_BACKGROUND and a current slide state exactly
        // equal to 3.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND && slideState == 3) {
            AppIconManager.getInstance().preloadAppIcons(false, host.appProvider.cards, "memoryObserverOut")
        }
    }
}
