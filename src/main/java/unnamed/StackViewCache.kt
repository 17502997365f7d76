/*
 * Keeps a process-wide, thread-safe map from stack id to HiBoardManualStackView. Null ids are
 * ignored by removeStackView and give null from getStackView. setStackView overwrites an existing
 * entry and, when BuildConfigEx.isSSLSafe1() is false, logs a warning with the caller's stack
 * trace.
 */
package unnamed

import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.concurrent.ConcurrentHashMap

object StackViewCache {

    private val stackViewCache = ConcurrentHashMap<String, HiBoardManualStackView>()

    fun clearCache() {
        Logger.i("StackViewCache", "clearViewCache")
        stackViewCache.clear()
    }

    fun removeStackView(stackId: String?) {
        if (stackId == null) return
        // Nothing is logged when the id was absent; otherwise the removed view's card names are
        // logged, with null for each origin view where findPermanent returns null.
        val manualStackView = stackViewCache.remove(stackId) ?: return
        val cardNames = manualStackView.originStackViews.map {
            val permanent = StackViewUtils.findPermanent(it)
            permanent?.cardName()
        }
        Logger.i("StackViewCache", "removeStackViewCache, stackId=$stackId, cards=$cardNames")
    }

    fun setStackView(stackId: String, stackView: HiBoardManualStackView) {
        val previous = stackViewCache.containsKey(stackId)
        stackViewCache[stackId] = stackView
        Logger.i("StackViewCache", "setStackViewCache stackId=$stackId")
        if (previous && !BuildConfigEx.isSSLSafe1()) {
            val stackTrace = Thread.currentThread().stackTrace
            Logger.w("StackViewCache", "setStackViewCache stackId=$stackId, but already exist, stackTrace=${stackTrace.joinToString("\n")}")
        }
    }

    fun getStackViews(): Map<String, HiBoardManualStackView> {
        // Returns the live map itself, so callers see later changes; the Map type only hides the
        // mutating methods.
        return stackViewCache
    }

    fun getStackView(stackId: String?): HiBoardManualStackView? {
        if (stackId == null) return null
        return stackViewCache[stackId]
    }
}
