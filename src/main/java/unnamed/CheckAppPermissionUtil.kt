/*
 * Loads a list of packages and the permissions each one needs from an asset JSON file, checks
 * those permissions once on a background coroutine, and caches one Boolean per package in a
 * concurrent map. checkPermission then answers from that cache alone, and any package not in the
 * map counts as permitted. The map stays empty until the coroutine finishes, so checks made before
 * or during loading return true. One shared instance is created lazily through the companion.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.model.AppPermissionData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal class CheckAppPermissionUtil {
    /**
     * Keyed by package name; each value is the hasPermissions result taken at load time, not
     * refreshed later.
     */
    private var needCheckMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    companion object {
        private val instance by lazy { CheckAppPermissionUtil() }
        val sharedInstance get() = instance

        // Java callers see this as instanceOf(); it returns the same lazy instance as
        // sharedInstance.
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    fun loadNeedCheckAppPermissionData() {
        // Fire-and-forget: the caller is not suspended and gets no signal when loading ends.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val json = JSONObject(FileUtils.readAssetText("need_check_permission_app.json"))
                val data = json.getString("appPermission")
                val type = Types.newParameterizedType(List::class.java, AppPermissionData::class.java)
                // A null parse result becomes an empty list, which leaves the map empty after the
                // clear.
                val dataList = MoshiUtils.fromJson<List<AppPermissionData>>(data, type) ?: arrayListOf()
                // Cleared only after parsing succeeds, so a read or parse failure keeps the
                // previous entries.
                needCheckMap.clear()
                dataList.forEach {
                    val isPermission = PermissionChecker2.hasPermissions(AppContext.context, it.permissions)
                    Logger.i("CheckAppPermissionUtil", "loadNeedCheckAppPermissionData check item packageName=${it.packageName} isPermission=$isPermission")
                    needCheckMap[it.packageName] = isPermission
                }
            } catch (t: Throwable) {
                Logger.e("CheckAppPermissionUtil", "getNeedCheckAppPermissionList error: $t")
            }
        }
    }

    fun checkPermission(packageName: String): Boolean {
        var isPermission = true
        if (containsPackage(packageName)) {
            // For example, a package loaded with false returns false, and an unlisted package
            // skips this branch and returns true.
            isPermission = needCheckMap[packageName] ?: true
            Logger.d("CheckAppPermissionUtil", "checkPermission packageName=${packageName} permission=$isPermission")
        }
        return isPermission
    }

    fun containsPackage(packageName: String): Boolean {
        return needCheckMap.keys.contains(packageName)
    }

}
