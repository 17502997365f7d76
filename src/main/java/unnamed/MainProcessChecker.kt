/*
 * Decides auto-play: true only for cross-process playback while running in the main process;
 * ShortVideoViewHolder evaluates it once through lazy.
 */
package unnamed

import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

internal object MainProcessChecker : (() -> Boolean) {
    override fun invoke(): Boolean {
        return TTEngineUtil.isCrossProcessPlay() && ProcessUtils.isMainProcess(getServiceCoreGlobalContext())
    }
}
