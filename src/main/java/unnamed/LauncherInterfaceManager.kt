/*
 * Wraps calls to the launcher settings content provider, turning each call's result Bundle into
 * app, shortcut, badge, hidden-icon and download lists. Each public query builds a request Bundle,
 * calls ProviderUtils.callProvider on the launcher settings URI with a method name, and unpacks
 * parcelables stored under keys such as "value" or "list". Most queries catch exceptions and
 * return null or an empty list, so callers get no exception from a failed call. getLauncherAppList
 * can run the installed-app query and the downloading-app query as two parallel coroutines in a
 * caller-supplied scope. The one piece of shared state is a cache from UserHandle strings to user
 * ids, which is filled during installed-app queries.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.os.UserHandle
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LauncherInterfaceManager private constructor() {

    /**
     * Maps UserHandle.toString() to the id returned by MLFrameworkUtils.getUserIdByUserHandle, so
     * each distinct handle is resolved only once across calls. It is a ConcurrentHashMap because
     * getLauncherAppResources can run on a coroutine thread of the caller's scope.
     */
    private val userIdCache = ConcurrentHashMap<String, Int>()

    companion object {

        // The instance is built lazily when getInstance first reads it, and Kotlin object
        // initialization creates it only once even if several threads call at the same time.
        private object SingletonHolder {
            val instance = LauncherInterfaceManager()
        }

        fun getInstance(): LauncherInterfaceManager = SingletonHolder.instance
    }

    /**
     * Treats two AppResource2 values as duplicates when both their component names and their type
     * codes are equal. It is passed to addIfAbsentMatching when the installed-app list is built.
     */
    internal class AppResourceComparator : (AppResource2, AppResource2) -> Boolean {
        override fun invoke(p1: AppResource2, p2: AppResource2): Boolean =
            (p1.getComponentName() == p2.getComponentName() && p1.getTypeCode() == p2.getTypeCode())
    }

    /**
     * Asks the launcher for the PendingIntent behind one shortcut of a package. It returns null
     * both when the provider gives no result and when the call throws, so callers cannot tell
     * these two cases apart.
     */
    fun getAppShortcutIntent(id: String, packageName: String, user: UserHandle?): PendingIntent? {
        Logger.i(
            "LauncherInterfaceManager",
            "getAppShortcutIntent shortcutId=${id}, packageName=${packageName}, user=${user}"
        )
        // A null user is only logged and is still sent in the request as a null "Intent_user"
        // parcelable.
        if (user == null) {
            Logger.e("LauncherInterfaceManager", "getAppShortcutIntent user= null")
        }
        try {
            val bundle = Bundle().apply {
                putString("source", "library")
                putString("Intent_id", id)
                putString("Intent_package", packageName)
                putParcelable("Intent_user", user)
            }
            val resultBundle = ProviderUtils.callProvider(
                AppGlobals.getContext(),
                "content://com.hihonor.android.launcher.settings", "queryAppShortcutIntent", null,
                bundle
            )
            // The provider is expected to store the PendingIntent under "pendingQueryIntent". A
            // missing key or a null result Bundle both give null here.
            val pendingIntent: PendingIntent? = resultBundle?.getParcelable("pendingQueryIntent")
            Logger.i("LauncherInterfaceManager", "getAppShortcutIntent pendingIntent:$pendingIntent")
            return pendingIntent
        } catch (e: Exception) {
            Logger.e("LauncherInterfaceManager", "getAppShortcutIntent Exception is $e")
            return null
        }
    }

    /**
     * Returns an empty list when the provider gives no result or no "value" list, but returns null
     * when an exception is thrown. Each returned Bundle becomes one LauncherShortcut, in the
     * provider's order.
     */
    fun getAppShortcutList(intent: Intent, user: UserHandle?): List<LauncherShortcut>? {
        Logger.i("LauncherInterfaceManager", "getAppShortcutList intent=%s ; user = $user", intent)
        // As in getAppShortcutIntent, a null user does not stop the query; it is logged and then
        // sent as-is.
        if (user == null) {
            Logger.e("LauncherInterfaceManager", "getAppShortcutList user= null")
        }
        try {
            val bundle = Bundle().apply {
                putString("source", "library")
                putParcelable("intent", intent)
                putParcelable("user", user)
            }
            val resultBundle = ProviderUtils.callProvider(
                AppGlobals.getContext(),
                "content://com.hihonor.android.launcher.settings", "queryAppShortcutList", null,
                bundle
            )
            // Fields missing from an entry are not checked: enabled defaults to false, and
            // shortcutId, icon and shortLabel may be null in the LauncherShortcut.
            val shortcutInfoBundles = resultBundle?.getParcelableArrayList<Bundle>("value")
            val launcherShortcuts = ArrayList<LauncherShortcut>()
            shortcutInfoBundles?.forEach {
                val enabled = it.getBoolean("enabled")
                val shortcutId = it.getString("shortcutId")
                val icon = it.getParcelable<Bitmap>("icon")
                val shortLabel = it.getString("shortLabel")
                Logger.i("LauncherInterfaceManager", "getAppShortcutList launcherShortcut shortLabel: $shortLabel, shortcutId:$shortcutId")
                launcherShortcuts.add(
                    LauncherShortcut(
                        enabled,
                        shortcutId,
                        icon,
                        shortLabel
                    )
                )
            }
            return launcherShortcuts
        } catch (e: Exception) {
            Logger.e("LauncherInterfaceManager", "getAppShortcutList Exception is $e")
            return null
        }
    }

    /**
     * Builds badge records from the provider's "getBadgeInfo" reply. It returns an empty list for
     * a null reply, a missing or empty "value" list, or any exception.
     */
    fun getBadgeInfo(): List<BadgeRecord> {
        try {
            val result = ProviderUtils.callProvider(
                AppGlobals.getContext(),
                "content://com.hihonor.android.launcher.settings", "getBadgeInfo", null, null
            ) ?: return ArrayList()
            val value = result.getParcelableArrayList<Bundle>("value")
            if (value.isNullOrEmpty()) {
                return ArrayList()
            }
            // Records are keyed by BadgeRecord.getKey(), so a later entry with an equal key
            // replaces the earlier one. A LinkedHashMap keeps the position where that key first
            // appeared; for example, entries A, B, A' give [A', B].
            val badgeList = LinkedHashMap<String, BadgeRecord>()
            for (bundle in value) {
                // An entry whose className is missing is dropped, while an empty className is
                // stored as ".*". A missing packageName becomes "", and a missing badgeColor
                // becomes "-1". The badge number and the unnamed string argument are fixed at 0
                // and "".
                val className = bundle.getString("className") ?: continue
                val badge = BadgeRecord(
                    bundle.getString("packageName") ?: "",
                    className.ifEmpty { ".*" },
                    bundle.getInt("userId"),
                    0,
                    "",
                    bundle.getString("badgeColor") ?: "-1"
                )
                badgeList[badge.getKey()] = badge
            }
            val infoCache = badgeList.map { "(${it.value.packageName};${it.value.dotColor};${it.value.userId});className=${it.value.className}" }
            Logger.i("LauncherInterfaceManager", "getBadgeInfo = $infoCache")
            return badgeList.values.toList()
        } catch (e: Exception) {
            Logger.e("LauncherInterfaceManager", "getBadgeInfo Exception is $e")
            return ArrayList()
        }
    }

    /**
     * Reads the launcher's "getDownloadingApp" reply into AppResource entries that carry a
     * DownloadInfo. Unlike the public queries it has no try/catch, so exceptions reach the caller;
     * getLauncherAppList catches them.
     */
    private fun getDownloadAppList(): List<AppResource2> {
        val downloadAppList = ArrayList<AppResource2>()
        val bundle = ProviderUtils.callProvider(
            AppGlobals.getContext(),
            "content://com.hihonor.android.launcher.settings",
            "getDownloadingApp",
            null,
            null
        )
        val downloadAppBundles = bundle?.getParcelableArrayList<Bundle>("value")
        if (downloadAppBundles != null) {
            for (downloadApp in downloadAppBundles) {
                val packageName = downloadApp.getString("packageName") ?: ""
                // Entries whose packageName is missing or empty are skipped; so are entries whose
                // downloadAppType is not accepted by isValidDownloadType.
                if (packageName.isEmpty()) {
                    Logger.i("LauncherInterfaceManager", "getDownloadAppList packageName is null")
                    continue
                }
                val downloadType = downloadApp.getInt("downloadAppType")
                if (!isValidDownloadType(downloadType)) {
                    Logger.d("LauncherInterfaceManager", "getDownloadAppList err downloadType=$downloadType")
                    continue
                }
                val appName = downloadApp.getString("appName") ?: ""
                val downloadIcon = downloadApp.getString("downloadIcon") ?: ""
                val downloadState = downloadApp.getInt("downloadState")
                val downloadLastModified = downloadApp.getLong("downloadLastModified")
                val downloadProgress = downloadApp.getFloat("downloadProgress")
                // The last argument is the current time, taken separately for each entry. Numeric
                // fields missing from the Bundle read as 0 or 0.0.
                val downloadInfo = DownloadInfo(
                    packageName,
                    downloadProgress,
                    downloadState,
                    downloadIcon,
                    appName,
                    downloadType,
                    downloadLastModified,
                    System.currentTimeMillis()
                )
                // The local file name is set up before the DownloadInfo is wrapped, so the
                // resource that is returned already has it.
                downloadInfo.initLocalFileName()
                // The component string is empty and profileId, className and appType are 0, so
                // download entries differ from the installed-app entries built in
                // getLauncherAppResources.
                val appResource = AppResource(
                    "", appName, packageName,
                    profileId = 0, className = 0, appType = 0, downloadInfo = downloadInfo
                )
                Logger.d("LauncherInterfaceManager", "getDownloadAppList appResource=${appResource}")

                downloadAppList.add(appResource)
            }
        } else {
            Logger.d("LauncherInterfaceManager", "getDownloadAppList bundle is null")
        }

        Logger.i("LauncherInterfaceManager", "getDownloadAppList result size=${downloadAppList.size} downloadAppList=%s",
            downloadAppList.map { it.getExtra() })
        return downloadAppList
    }

    /**
     * Only the raw values 7 and 8 pass; any other downloadAppType, including the 0 read from a
     * missing key, is rejected.
     */
    private fun isValidDownloadType(type: Int): Boolean =
        7 == type || 8 == type

    /**
     * Returns the ComponentNames stored under "list" in the "getHiddenIconList" reply. It returns
     * null when the reply or the key is missing or when the call throws.
     */
    fun getHiddenAppList(): List<ComponentName>? {
        Logger.d("LauncherInterfaceManager", "getHiddenAppList")
        var list: ArrayList<ComponentName>? = null
        try {
            val bundle = ProviderUtils.callProvider(
                AppGlobals.getContext(),
                "content://com.hihonor.android.launcher.settings",
                "getHiddenIconList",
                null,
                null
            )
            val hiddenList: ArrayList<ComponentName>? = bundle?.getParcelableArrayList("list")
            Logger.i(
                "LauncherInterfaceManager",
                "getHiddenAppList size=${hiddenList?.size} list=%s",
                hiddenList?.map { it?.packageName }
            )
            list = hiddenList
        } catch (e: Exception) {
            Logger.e("LauncherInterfaceManager", "getHiddenAppList Exception is $e")
        }
        return list
    }

    /**
     * Without asyncIo, or without a scope, only the downloading apps are returned. Otherwise the
     * installed-app and downloading-app queries run as two async coroutines in job. Any Throwable,
     * including one rethrown by awaitAll, gives an empty list.
     */
    suspend fun getLauncherAppList(isColdStart: Boolean = false, asyncIo: Boolean = false, job: CoroutineScope? = null): List<AppResource2> {
        return try {
            if (!asyncIo || job == null) {
                getDownloadAppList()
            } else {
                val deferList = mutableListOf<Deferred<List<AppResource2>>>()
                // 多协程加速
                val appResourcesDeferred = job.async { getLauncherAppResources(isColdStart) }
                deferList.add(appResourcesDeferred)
                val downloadAppsDeferred = job.async { getDownloadAppList() }
                deferList.add(downloadAppsDeferred)
                // awaitAll must finish before getCompleted is called, because getCompleted throws
                // on a Deferred that has not completed. If either query fails, awaitAll rethrows
                // that failure here.
                deferList.awaitAll()
                // Installed apps come first, then downloading apps. For example, 40 launcher
                // entries and 2 downloads give a 42-item list.
                val resource = appResourcesDeferred.getCompleted() + downloadAppsDeferred.getCompleted()
                resource
            }
        } catch (e: Throwable) {
            Logger.e("LauncherInterfaceManager", "getLauncherAppList error ${e.message}")
            ArrayList()
        }
    }

    /**
     * Reads the "getAllAppList" reply into AppResource entries. Only entries with itemType 0 and a
     * non-null intent, a component with a non-empty package, and a non-empty label are kept.
     * isColdStart is only logged.
     */
    @SuppressLint("NumberDetector") // 排斥这个自定义的监测
    private fun getLauncherAppResources(isColdStart: Boolean): List<AppResource2> {
        Logger.d("LauncherInterfaceManager", "getLauncherAppList isColdStart=${isColdStart}")
        // A CopyOnWriteArrayList is used because addIfAbsentMatching is called on it below to drop
        // entries that match the comparator.
        val launcherAppResourceList = CopyOnWriteArrayList<AppResource2>()
        val bundle = ProviderUtils.callProvider(
            AppGlobals.getContext(),
            "content://com.hihonor.android.launcher.settings",
            "getAllAppList",
            null,
            null
        )
        val allAppBundles = bundle?.getParcelableArrayList<Bundle>("value")
        if (allAppBundles != null) {
            for (allApp in allAppBundles) {
                // A missing itemType reads as 0 and so is kept; any other value skips the entry.
                val itemType = allApp.getInt("itemType", 0)
                if (itemType != 0) {
                    continue
                }
                val intentApp: Intent? = allApp.getParcelable("intent")
                val componentName: ComponentName? = intentApp?.component
                val label = allApp.getString("label") ?: ""
                if (intentApp == null || componentName == null || componentName.packageName.isEmpty() || label.isEmpty()) {
                    Logger.i(
                        "LauncherInterfaceManager",
                        "getLauncherAppList label $label, or intentAlias $intentApp, or componentName $componentName is null"
                    )
                    continue
                }
                // The parcelable is cast safely, so a missing "user" or an object that is not a
                // UserHandle gives a null user and a user id of 0.
                val user: UserHandle? = allApp.getParcelable<Parcelable>("user") as? UserHandle
                val userId = if (user != null) {
                    val userIdStr = user.toString()
                    // On a cache miss the lambda is invoked at once; it resolves the id, stores
                    // it, and yields it. For example, the first entry for a given handle calls
                    // MLFrameworkUtils, and later entries for the same handle read the cache.
                    userIdCache[userIdStr] ?: {
                        val vault = MLFrameworkUtils.getUserIdByUserHandle(user)
                        userIdCache[userIdStr] = vault
                        vault
                    }()
                } else {
                    0
                }
                val packageName = componentName.packageName
                val profileId = allApp.getInt("profileId")
                val version = allApp.getLong("version")
                val lastUpdated = allApp.getLong("lastUpdated")

                // The resolved user id is passed as the className argument. installTime is fixed
                // at 1L, and sortOrder receives itemType, which is always 0 at this point.
                val appResource = AppResource(
                    AndroidUtil3.extractComponentName(componentName.toString()),
                    label, packageName, intent = intentApp.toString(), profileId = profileId, className = userId, appType = 0,
                    installTime = 1L, lastUpdated = lastUpdated, version = version, sortOrder = itemType
                )
                // An entry whose component name and type code equal those of one already in the
                // list is treated as a match under AppResourceComparator.
                launcherAppResourceList.addIfAbsentMatching(appResource, AppResourceComparator())
            }
        } else {
            Logger.d("LauncherInterfaceManager", "getLauncherAppList bundle is null")
        }

        val infoCache = launcherAppResourceList.map { "${it.appName()}, ${it.packageName()}" to "${it.getCreateTime()}-${it.version()}" }
        Logger.d("LauncherInterfaceManager", "getLauncherAppList result size=${launcherAppResourceList.size} launcherAppResourceList=%s", infoCache)
        return launcherAppResourceList
    }

    /**
     * Builds badge records from the "getAllUnreadNumber" reply, using the same empty-list
     * fallbacks and last-wins keying by getKey() as getBadgeInfo.
     */
    fun getRedHotInfo(): List<BadgeRecord> {
        try {
            val result = ProviderUtils.callProvider(
                AppGlobals.getContext(),
                "content://com.hihonor.android.launcher.settings", "getAllUnreadNumber", null, null
            ) ?: return ArrayList()
            val value = result.getParcelableArrayList<Bundle>("value")
            if (value.isNullOrEmpty()) {
                return ArrayList()
            }
            val badgeList = LinkedHashMap<String, BadgeRecord>()
            for (bundle in value) {
                // Entries whose "state" is false or missing are skipped, so only those with state
                // true become records.
                if (!bundle.getBoolean("state")) {
                    continue
                }
                // Every record here has dotColor "-1", and the count from "badgenumber" goes into
                // badgeNumber; a missing count reads as 0.
                val badge = BadgeRecord(
                    className = bundle.getString("class") ?: "",
                    userId = bundle.getInt("userId"),
                    packageName = bundle.getString("package") ?: "",
                    badgeNumber = bundle.getInt("badgenumber"),
                    dotColor = "-1"
                )
                badgeList[badge.getKey()] = badge
            }
            val infoCache = badgeList.map { "(${it.value.packageName};${it.value.badgeNumber};${it.value.userId});" }
            Logger.i("LauncherInterfaceManager", "getRedHotInfo = %s", infoCache)
            return badgeList.values.toList()
        } catch (e: Exception) {
            Logger.e("LauncherInterfaceManager", "getRedHotInfo Exception is $e")
            return ArrayList()
        }
    }

    /**
     * Returns at once and runs the provider call on a new IO scope; launcherCallback later runs on
     * the main thread with the reply Bundle, or with null on failure.
     */
    fun controlDownloadingApp(packageInfo: Bundle, action: Int, launcherCallback: (Bundle?) -> Unit) {
        Logger.i("LauncherInterfaceManager", "controlDownloadingApp action=$action packageInfo=%s", packageInfo)
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                // This writes "action" into the caller's own Bundle, so the caller's packageInfo
                // keeps that key after the call.
                packageInfo.putInt("action", action) // 将动作整合到mBundle里
                val result = ProviderUtils.callProvider(
                    AppGlobals.getContext(),
                    "content://com.hihonor.android.launcher.settings", "controlDownloadingApp", null,
                    packageInfo
                )

                // The callback is switched to Dispatchers.Main, so callers may touch UI state
                // inside it.
                withContext(Dispatchers.Main) {
                    launcherCallback(result)
                }
            } catch (e: Exception) {
                // On an exception the callback still runs once, with null, so a caller waiting on
                // it is not left without a reply.
                withContext(Dispatchers.Main) {
                    Logger.e("LauncherInterfaceManager", "controlDownloadingApp failed due to ${e.message}", e)
                    launcherCallback(null)
                }
            }
        }
    }
}
