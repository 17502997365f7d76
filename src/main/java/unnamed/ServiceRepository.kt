package unnamed

import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils

/**
 * Lazily creates a Retrofit service of type [S].
 */
abstract class ServiceRepository<S>(private val clazz: Class<S>) {
    private var service: S? = null

    /**
     * Returns the cached service, creating it on first use. Fails when the network is unavailable.
     */
    @Throws(ServiceException::class)
    fun getService(): S {
        // Checked on every call, even when a service is already cached, so a cached service still
        // fails with NET_ERROR while offline.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.globalContext)) {
            throw ServiceException(ErrorType.NET_ERROR)
        }
        if (service == null) {
            service = ServiceConfig.getRetrofit()?.create(clazz)
        }

        // If getRetrofit() returns null, service stays null and this throws NullPointerException
        // instead of ServiceException; creation is tried again on the next call.
        return service!!
    }

    /**
     * Runs [action] and turns any exception into an interface error.
     */
    @Throws(ServiceException::class)
    fun <T> method(action: () -> T): T {
        return try {
            action.invoke()
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
            // Only the message is logged; the original exception is not attached as the cause.
            throw ServiceException(ErrorType.INTERFACE_ERROR)
        }
    }
}
