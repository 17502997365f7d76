/*
 * Turns a pushed JSON list of app industry beans into a package-to-id map. A background coroutine
 * then saves the map through appTypeRepository and writes each app's type through
 * localAppResourceRepository. Last, it sets appTypeRepository's enabled flag to whether any app's
 * folder type differs.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.data.model.AppIndustryBean
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.squareup.moshi.Types
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppIndustryPushDataExecutor : AppExecutor {
    /**
     * Fills the lateinit providers below before any method can read them.
     */
    init {
        AppResourceComponentHolder.getResourceComponent().inject(this)
    }

    @Inject
    lateinit var appTypeRepository: Provider5<AppTypeDataSource>

    @Inject
    lateinit var localAppResourceRepository: Provider5<LocalAppResourceRepository>

    /**
     * Execute configure update
     *
     * @param [params] JSON list of app industry beans
     */
    override fun doExecuteMethod(params: String) {
        // Stays null if parsing throws, which leaves the map below empty.
        var appIndustryMap: MutableList<AppIndustryBean>? = null
        try {
            val runBlocking = MoshiUtils.fromJson<MutableList<AppIndustryBean>>(
                params,
                Types.newParameterizedType(
                    MutableList::class.java,
                    AppIndustryBean::class.java
                )
            )
            appIndustryMap = runBlocking
        } catch (e: Exception) {
            Logger.e(TAG, "doExecuteMethod has  an exception:" + e.message)
        }
        Logger.d(TAG, "doExecuteMethod: appIndustryMap size = " + appIndustryMap?.size)
        // A package listed twice keeps its last usable id, e.g. ids 3 then 7 leave 7.
        val apps: MutableMap<String, Int> = HashMap()
        appIndustryMap?.withIndex()?.forEach { indexValue ->
            Logger.d(
                TAG,
                "doExecuteMethod: appPkgName = " + indexValue.value.appPkgName + ", industryId = " + indexValue.value.industryId
            )
            val pkg = indexValue.value.appPkgName
            val industryId = indexValue.value.industryId
            if (pkg != null && industryId != null) {
                // Skips entries whose id toIntSafely cannot turn into an Int.
                val intApp = NumberUtils.toIntSafely(industryId) ?: return@forEach
                apps[pkg] = intApp
            }
        }
        // An empty map launches nothing, so setEnabled is not called.
        if (apps.size > 0) {
            // The method returns before these writes finish, and the scope is not kept, so nothing
            // awaits or cancels them.
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                appTypeRepository.get().saveAppCounts(apps)
                updateResourceAppTypeToDb(apps)
                Logger.d(TAG, "doExecuteMethod database update completed !")
            }
        }
    }

    /**
     * Stores each app's industry type and reports whether any app's folder type changed.
     *
     * @param [appIndustryMap] package name to industry id
     */
    private suspend fun updateResourceAppTypeToDb(appIndustryMap: Map<String, Int>) {
        Logger.d(TAG, "updateResourceAppTypeToDb app = %s", appIndustryMap)
        var isFolderChange = false
        // Packages for which updateAppIndustryType returns null are not compared, and one
        // differing app is enough to set the flag.
        appIndustryMap.forEach { (pkg, type) ->
            val result = localAppResourceRepository.get().updateAppIndustryType(pkg, type) ?: return@forEach
            // The returned value and the new type go through the same mapping, so two ids that
            // share a folder type count as unchanged.
            val marketFolderType =
                IndustryIdFolderRelationUtils.getFolderTypeByDesktopFolderType(result)
            val resourceFolderType =
                IndustryIdFolderRelationUtils.getFolderTypeByDesktopFolderType(type)
            if (marketFolderType != resourceFolderType) {
                isFolderChange = true
            }
        }
        Logger.d(TAG, "updateResourceAppTypeToDb isFolderChanged = $isFolderChange")
        // Runs even when nothing changed, which sets the flag back to false.
        appTypeRepository.get().setEnabled(isFolderChange)
    }

    companion object {
        private const val TAG = "AppIndustryPushDataExecutor->"
    }
}
