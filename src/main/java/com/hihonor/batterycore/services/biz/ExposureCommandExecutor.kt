/*
 * Broadcasts each executed command's content to every registered listener with code 0. Listeners
 * are keyed by id, so registering an id that already exists replaces its listener.
 */
package com.hihonor.batterycore.services.biz

import com.hihonor.batterycore.services.api.listener.IEventListener
import com.hihonor.batterycore.services.base.provider.ICommandExecutor

class ExposureCommandExecutor : ICommandExecutor {
    private val bCommonListenerCache by lazy {
        return@lazy HashMap<String, IEventListener>()
    }
    override fun doExecuteMethod(content: String?) {
        // With no listeners registered, the content is dropped.
        bCommonListenerCache.forEach {
            it.value.onCallback(0, content)
        }
    }


    override fun registerCardEventListener(id: String, listener: IEventListener) {
        bCommonListenerCache[id] = listener
    }

    override fun unRegisterCardEventListener(id: String) {
        bCommonListenerCache.remove(id)
    }
}
