package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * Control executor returns according to the action key.
 */
internal class ExternalDataDispatcher : ExternalDataHandler {
    override fun dispatch(methodKey: String, params: String) {
        Logger.i(DISPATCHER_TAG, "method:$methodKey, params:$params")
        // The error is logged whenever the chain yields null, including when no executor is
        // registered.
        this.resolveExecutor(methodKey)?.doExecuteMethod(params)
            ?: Logger.e(DISPATCHER_TAG, "method = $methodKey does not exist")
    }

    /**
     * Obtain the corresponding AppExecutor based on its method
     *
     * @param method the name of the method to be obtained
     *
     * @return the corresponding AppExecutor, or null if none is registered
     */
    fun resolveExecutor(method: String): AppExecutor? {
        Logger.i(DISPATCHER_TAG, "method:$method")
        if (!this.executorCache.containsKey(method)) {
            val executorClasses = this.executorMap[method]
            // The early return skips the assignment, so unknown methods are never cached and are
            // checked again on every call.
            this.executorCache[method] =
                executorClasses?.getDeclaredConstructor()?.newInstance() ?: return null
        }
        return this.executorCache[method]
    }

    /**
     * used to map class of [AppExecutor] with method names depending on params.
     */
    val executorMap by lazy(LazyThreadSafetyMode.NONE) {
        hashMapOf<String, Class<out AppExecutor>>(
            "AppIndustryPushDataExecutor" to AppIndustryPushDataExecutor::class.java,
        )
    }

    /**
     * Holds one instance per method, built once via the no-arg constructor and then reused.
     */
    private val executorCache = HashMap<String, AppExecutor>()

    companion object {
        const val DISPATCHER_TAG = "ExternalDataDispatcher->"
    }
}
