/*
 * Computes, once per process, a key alias string that differs between the main process and other
 * processes.
 */
package unnamed

import com.hihonor.servicecore.utils.ProcessUtils

object AliasProvider {
    private fun buildAlias(): String {
        return if (ProcessUtils.isMainProcess(AppContext.application)) {
            "alias_intelligent_honor_ecc"
        } else {
            // For a process named "app:remote" this takes "remote"; a null name or no colon gives
            // an empty suffix.
            val name = ProcessUtils.getCurrentProcessName(AppContext.application)
                ?.split(":")?.getOrNull(1) ?: ""
            "alias_intelligent_honor_ecc_$name"
        }
    }

    val alias: String by lazy { buildAlias() }
}
