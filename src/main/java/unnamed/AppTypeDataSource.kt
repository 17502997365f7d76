/*
 * Declares an app type source: suspend per-package count queries and saves, a callback-based
 * report under a request id and total, and an enabled flag.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.model.app.AppTypeData

interface AppTypeDataSource {
    suspend fun queryCount(pkg:String):Int
    fun reportAppTypes(appType: List<AppTypeData>, requestId: String, total: Int, callback: (String?) -> Unit)
    suspend fun queryAppCounts(packages: List<String>): MutableMap<String, Int>?
    fun setEnabled(b: Boolean)
    fun isEnabled():Boolean
    fun getDefaultType(): String?
    suspend fun saveAppCounts(updates: MutableMap<String, Int>)
}
