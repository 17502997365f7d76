/*
 * Reads the blast_sync_limit config string as an Int, falling back to 0 when it is missing,
 * unreadable or not numeric, and logs the result.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger

internal object BlastSyncLimitReader : () -> Int {
    override fun invoke(): Int {
        return try {
            val limit = try {
                AppConfigManager.getConfig().getString("blast_sync_limit", null)
            } catch (e: Throwable) {
                Logger.e("AppConfigManager", e)
                null
            }
            // For example "5" gives 5, while "abc" throws NumberFormatException, which the outer
            // catch turns into 0.
            limit?.toInt() ?: 0
        } catch (e: Throwable) {
            Logger.e("HiBoardWorkSpace", e)
            0
        }.also {
            Logger.i("HiBoardWorkSpace", "cannotPerformDrawLimit:$it")
        }
    }
}
