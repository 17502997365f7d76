/*
 * A static facade over the LiveEventBusCore singleton that exposes global and per-key
 * configuration and typed observables keyed by string.
 */
package com.hihonor.servicecore.liveeventbus

import com.hihonor.servicecore.liveeventbus.core.Config
import com.hihonor.servicecore.liveeventbus.core.LiveEvent
import com.hihonor.servicecore.liveeventbus.core.LiveEventBusCore
import com.hihonor.servicecore.liveeventbus.core.Observable
import com.hihonor.servicecore.liveeventbus.core.ObservableConfig

object LiveEventBus {
    fun config(): Config {
        return LiveEventBusCore.get().config()
    }

    fun <T : Any?> get(key: String, type: Class<T>): Observable<T> {
        return LiveEventBusCore.get().with<T>(key, type)
    }

    fun config(key: String): ObservableConfig? {
        return LiveEventBusCore.get().config(key)
    }

    fun <T : Any> get(key: String): Observable<T> {
        // The channel is requested with Any as its type and then cast without a check, so T is not
        // verified at runtime.
        return get(key, Any::class.java) as Observable<T>
    }

    fun <T : LiveEvent> get(eventType: Class<T>): Observable<T> {
        // The class's fully qualified name is the key, so every caller using the same event class
        // shares one channel.
        return get(eventType.name, eventType)
    }
}
