/*
 * Reads and writes shared-preference values by file name and key, forwarding each call to SPUtils
 * with the global application context so callers need not supply one.
 */
package unnamed

import com.hihonor.servicecore.utils.SPUtils

/**
 * SP工具类
 */
object SharedPrefsHelper2 {

    fun getBoolean(fileName: String, key: String, defaultValue: Boolean): Boolean {
        return SPUtils.getBoolean(
            AppContext.globalContext,
            fileName,
            key,
            defaultValue
        )
    }

    fun getInt(fileName: String, key: String, defaultValue: Int): Int {
        return SPUtils.getInt(
            AppContext.globalContext,
            fileName,
            key,
            defaultValue
        )
    }

    fun getString(fileName: String, key: String, defaultValue: String?): String? {
        return SPUtils.getString(
            AppContext.globalContext,
            fileName,
            key,
            defaultValue
        )
    }

    /**
     * The value is typed Any?, so which types are stored and how null is handled is left to
     * SPUtils.save.
     */
    fun save(fileName: String, key: String, data: Any?) {
        SPUtils.save(AppContext.globalContext, fileName, key, data)
    }
}
