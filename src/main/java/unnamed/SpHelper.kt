/*
 * Wraps SPUtils so callers can read, write and delete preference values by file name and key
 * without passing a Context. Every call uses the service-core global context.
 */
package unnamed

import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

object SpHelper {
    fun removeValue(fileName: String, key: String) {
        SPUtils.delete(getServiceCoreGlobalContext(), fileName, key)
    }

    fun getValue(fileName: String, key: String, defaultValue: String?): String? {
        return SPUtils.getString(getServiceCoreGlobalContext(), fileName, key, defaultValue)
    }

    fun putValue(fileName: String, key: String, value: Any?) {
        SPUtils.save(getServiceCoreGlobalContext(), fileName, key, value)
    }
}
