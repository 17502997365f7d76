package com.hihonor.batterycore.grs.biz.data.network

import android.content.Context
import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches one GrsClient per GrsBaseInfo.
 */
object GrsClientFactory {
    private val grsClientCache = ConcurrentHashMap<GrsBaseInfo, GrsClient>(4)

    /**
     * A missing client is built under a lock, so concurrent callers with the same info
     * share one client.
     */
    fun getGrsClient(context: Context, grsBaseInfo: GrsBaseInfo): GrsClient =
        grsClientCache[grsBaseInfo] ?: synchronized(grsClientCache) {
            grsClientCache.getOrPut(grsBaseInfo) { GrsClient(context, grsBaseInfo) }
        }

    fun clearData() {
        // Clients stay cached; each one is expired and its stored data cleared in place.
        grsClientCache.forEach { it.value.forceExpire(); it.value.clearSp() }
    }
}
