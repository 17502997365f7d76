/*
 * Implements Lifecycle2 by touching Logger's companion once privacy is signed, and reports privacy
 * as always agreed.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class LoggerInitializer : Lifecycle2 {

    override fun onPrivacySigned() {
        Logger.Companion
    }

    override fun isPrivacyAgreed(): Boolean {
        return true
    }

    companion object
}
