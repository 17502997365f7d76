/*
 * Logs each error with its level and clears all permanents only for CRASH_LEVEL_NORMAL; other
 * levels are only logged.
 */
package unnamed

import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

class PermanentCrashListener : ErrorListener {
    override fun onError(event: Throwable, level: CrashLevel) {

        Logger.d("RecommendPermanentInitializer", "afterDI dispatchCrashEvent event:$event level:$level")
        if (level == CrashLevel.CRASH_LEVEL_NORMAL) {
            PermanentEventManager.instance.clearAllPermanents()
        }
    }
}
