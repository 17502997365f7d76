/*
 * Routes a provider call by method name to a cached executor created by reflection on first use,
 * and returns that executor's response. The shared instance is made once, lazily.
 */
package unnamed

import android.os.Bundle
import com.hihonor.magiclibrary.appmanager.domain.model.ProviderResponse
import com.hihonor.servicecore.utils.Logger

internal class ProviderServiceManager private constructor() {

    companion object {
        val instance by lazy {
            ProviderServiceManager()
        }
    }


    private val apiInstances : HashMap<String,ResultExecutor> by lazy { hashMapOf() }

    /**
     * Only startDragResult is registered, and each class here needs a public no-argument
     * constructor for newInstance.
     */
    private val apiClassMap: HashMap<String, Class<out ResultExecutor>> by lazy {
        hashMapOf(
            "startDragResult"
                    to StartDragResultExecutor::class.java,
        )
    }
    fun dispatchProvider(
        appId: String,
        appVersion: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): ProviderResponse<String> {
        Logger.d("ProviderServiceManager->dispatchProviderExecutor->start->method:$method,params:$arg")
        // A method name with no registered executor yields a ProviderResponse with code 1001 and
        // null data.
        val instance = findApiCommander(method) ?: return ProviderResponse(1001, null)
        val response = instance.execute(appId,appVersion,arg,extras)
        Logger.d("ProviderServiceManager->dispatchProviderExecutor->end->response:$response")
        return response
    }

    private fun findApiCommander(method: String) : ResultExecutor?{
        Logger.d("ProviderServiceManager->findAPICommander->method:$method")
        // After the first lookup the instance is kept in apiInstances, so one executor serves all
        // later calls for that method.
        if (!apiInstances.containsKey(method)){
            val execClass = apiClassMap[method]
            if (execClass != null){
                val temp = execClass.newInstance()
                if (temp != null){
                    apiInstances[method] = temp
                }
            }
        }
        return apiInstances[method]
    }
}
