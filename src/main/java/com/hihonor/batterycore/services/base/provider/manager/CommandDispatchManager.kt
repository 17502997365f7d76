/*
 * Maps a method name to an ICommandExecutor class, creates the executor by reflection on first
 * request and caches it per name in a process-wide singleton. Provider calls and listener
 * registration go through the same lookup, so they share one executor instance per name. Only
 * "doExposeEvent" is mapped, and dispatchCPExecutor answers 106 for any other name.
 */
package com.hihonor.batterycore.services.base.provider.manager

import android.os.Bundle

import com.hihonor.batterycore.services.api.listener.IEventListener
import com.hihonor.batterycore.services.base.provider.ICommandExecutor
import com.hihonor.batterycore.services.base.provider.model.CertifyResult
import com.hihonor.batterycore.services.base.provider.utils.toBundle
import com.hihonor.batterycore.services.biz.ExposureCommandExecutor
import com.hihonor.batterycore.services.utils.L

/**
 * 请求方法执行操作管理
 */
class CommandDispatchManager private constructor() {

    /**
     * Classes listed here are created with newInstance, so each needs a public no-argument
     * constructor.
     */
    private val executorClassMapper: HashMap<String, Class<out ICommandExecutor>> by lazy {
        HashMap<String, Class<out ICommandExecutor>>().apply {
            put("doExposeEvent", ExposureCommandExecutor::class.java)
        }
    }
    private val executorCache by lazy {
        HashMap<String, ICommandExecutor>()
    }

    companion object {
        private const val TAG = "CPServiceManager"
        private val manager by lazy {
            CommandDispatchManager()
        }

        fun getInstance(): CommandDispatchManager {
            return manager
        }
    }

    /**
     * Synchronized so concurrent provider calls create at most one executor per name; unknown
     * names are not cached, so each such lookup checks the class map again and returns null.
     */
    @Synchronized
    private fun findAndCreateCPExecutor(method: String): ICommandExecutor? {
        L.i("$TAG->findAPICommander->method:$method")
        if (!executorCache.containsKey(method)) {
            executorClassMapper[method]?.newInstance()?.let {
                executorCache[method] = it
            }
        }
        return executorCache[method]
    }

    /**
     * 分发请求到ContentProvider 支持端
     *
     * @param method 执行的函数名
     * @param params 函数参数
     */
    fun dispatchCPExecutor(method: String, params: String?): Bundle {
        L.i("$TAG->dispatchCPExecutor->start->method:$method,params:$params")
        val executor = findAndCreateCPExecutor(method) ?: return CertifyResult(
            106,
            null
        ).toBundle()
        // doExecuteMethod returns nothing, so once it returns without throwing the response is the
        // fixed code 0; an exception propagates to the provider's call.
        executor.doExecuteMethod(params).apply {
            L.i("$TAG->dispatchCPExecutor->end->response:$this")
        }
        return CertifyResult(0).toBundle()
    }

    /**
     * 卡片事件监听注册
     */
    fun registerCardEventListener(executorKey: String, id: String, listener: IEventListener) {
        // Registration creates the executor if needed, so listeners attach to the same cached
        // instance that dispatch later uses; an unmapped key does nothing.
        val executor = findAndCreateCPExecutor(executorKey)
        L.i("$TAG->registerCardEventListener->executorKey: $executorKey, id: $id")
        executor?.registerCardEventListener(id, listener)
    }

    /**
     * 卡片事件监听注销
     */
    fun unRegisterCardEventListener(executorKey: String, id: String) {
        // Unregistering may also create the executor; an unmapped key is ignored.
        val executor = findAndCreateCPExecutor(executorKey)
        L.i("$TAG->unRegisterCardEventListener->executorKey: $executorKey, id: $id")
        executor?.unRegisterCardEventListener(id)
    }
}
