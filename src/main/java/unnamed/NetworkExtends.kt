/*
 * Network helpers that read state through the global service-core context: the mobile-data switch,
 * whether the connection is cellular, and whether any connection exists.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.lang.reflect.Method

object NetworkExtends {
fun isMobileDataEnabled(): Boolean {
    val connectivityManager =
        getServiceCoreGlobalContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var enabled = false
    // Returns false whenever the hidden getMobileDataEnabled method cannot be found, made
    // accessible or invoked; only the exception message is logged.
    try {
        // 通过反射调用隐藏接口读取移动数据开关
        val getMobileDataEnabled: Method =
            ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
        getMobileDataEnabled.isAccessible = true
        enabled = getMobileDataEnabled.invoke(connectivityManager) as Boolean
    } catch (e: Exception) {
        Logger.e("NetworkExtends", e.message)
    }
    return enabled
}

fun isCellularNetwork(): Boolean {
    val type = NetworkUtils.getNetworkType(getServiceCoreGlobalContext())
    // Only the four strings listed count as cellular; any other type string from NetworkUtils
    // returns false.
    return when (type) {
        "5G", "4G", "3G", "2G" -> true
        else -> false
    }
}

fun isNetworkConnected(): Boolean {
    return NetworkUtils.isNetworkConnected(getServiceCoreGlobalContext())
}
}
