/*
 * Handles reported crashes by logging each event with its level. Only CRASH_LEVEL_NORMAL triggers
 * AgCardManager's clearAgCards; every other level is just logged.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager
import com.hihonor.servicecore.utils.Logger

class CrashListener : ErrorListener {
    override fun onError(event: Throwable, level: CrashLevel) {
        Logger.d("beforeDI dispatchCrashEvent event:$event level:$level")
        when (level) {
            CrashLevel.CRASH_LEVEL_NORMAL -> {
                AgCardManager.instance.clearAgCards()
            }
            else -> {}
        }
    }
}
