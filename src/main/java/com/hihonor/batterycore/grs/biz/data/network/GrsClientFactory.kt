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
     * Lookup and insert are two separate map operations, so concurrent callers with the same info
     * may each build a client.
     */
    fun getGrsClient(context: Context, grsBaseInfo: GrsBaseInfo): GrsClient =
        grsClientCache[grsBaseInfo] ?: GrsClient(context, grsBaseInfo).also {
            grsClientCache[grsBaseInfo] = it
        }

    fun clearData() {
        // Clients stay cached; each one is expired and its stored data cleared in place.
        grsClientCache.forEach { it.value.forceExpire(); it.value.clearSp() }
    }
}
