package unnamed

import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instanceOrNull

/**
 * Hands the privacy pages' jumper (the privacy protocol module's IPrivacyJump binding) to views
 * that are not DI-aware; null while the module is not loaded.
 */
object PrivacyJumpProvider {

    fun getPrivacyJump(): IPrivacyJump? {
        val diAware = AppContext.getGlobalContext() as? DIAware ?: return null
        return diAware.di.direct.instanceOrNull<IPrivacyJump>()
    }
}
