/*
 * Sends the push token to the server through a lazily created Retrofit service and reports whether
 * the server accepted it.
 */
package com.hihonor.express.data.network.service

import com.hihonor.express.data.network.model.PushRequest

import unnamed.AppLogger
import unnamed.ServiceConfig

// Push仓库实现类
class PushRepositoryImpl {
    // 远程服务Service惰性加载
    private val pushRetrofitService: PushRetrofitService? by lazy {
        ServiceConfig.getRetrofit()?.create(PushRetrofitService::class.java)
    }

    suspend fun updaterPushToken(pushToken: String?): Boolean {
        return try {
            AppLogger.debug("updaterPushToken ")
            val pushResponse = pushRetrofitService?.updatePushToken(PushRequest(pushToken))
            AppLogger.debug("pushResponse : %s", pushResponse)
            // If Retrofit isn't configured, the service and the response are null, giving false.
            // Exceptions also give false, so only code "1" returns true.
            pushResponse?.code == "1"
        } catch (throwable: Throwable) {
            AppLogger.error("updaterPushToken error : ${throwable.message}")
            false
        }
    }
}
