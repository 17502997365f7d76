/*
 * Answers, by package name, whether apps count as hidden, drawing on three lists: ComponentNames
 * from the launcher interface, and two JSON arrays of package names in secure settings, one read
 * for user 0 and one for other users. clearState starts all three loads, each in its own coroutine
 * on the default dispatcher, and waits for none of them, so the queries can see old or empty lists
 * until the loads finish. The settings lists are read only when a system property flag is
 * non-zero. A load replaces its list only when it gets non-empty data, so an empty or failed read
 * keeps the previous contents.
 */
package unnamed

import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HiddenAppIconRepositoryImpl : ItemCallback2 {

    companion object {
        /**
         * The property is read once, when the companion is initialised; a default of 0 leaves both
         * settings lists unloaded.
         */
        private val hideAppIconFlag =
            MLFrameworkUtils.instance.getSystemPropInt("msc.security.hide_app_icon", 0)
    }

    /**
     * Volatile makes a list assigned on a background coroutine visible to callers on other
     * threads; the whole list is replaced rather than changed in place.
     */
    @Volatile
    private var hiddenIcons: List<ComponentName> = ArrayList()

    /**
     * Copy-on-write lets contains run while a loader clears and refills the list, though a reader
     * that falls between clear and addAll sees an empty list.
     */
    private val settingsHiddenIcons = CopyOnWriteArrayList<String>()

    private val clonedHiddenIcons = CopyOnWriteArrayList<String>()

    /**
     * Returns true only when the system setting equals "true", the name is the one fixed package,
     * and that package has a non-empty sourceDir that does not start with the checked prefix. The
     * early return false inside the try leaves the whole function, and any exception also gives
     * false.
     */
    override fun isValidName(packageName: String?): Boolean {
        return try {
            if ("true" != Settings.System.getString(
                    AppGlobals.globalContext.contentResolver,
                    "hn_launcher_hide_petal_search_icon"
                ) || "com.hihonor.hwsearch" != packageName
            ) {
                return false
            }

            val applicationInfo =
                findApplicationInfo(AppGlobals.globalContext.packageManager, packageName)
            if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.sourceDir)) {
                Logger.d(
                    "HiddenAppIconRepositoryImplisHiddenHwSearch info sourceDir: %s",
                    applicationInfo.sourceDir
                )
                !applicationInfo.sourceDir.startsWith("/data/app/")
            } else {
                false
            }
        } catch (exception: Exception) {
            Logger.e("HiddenAppIconRepositoryImpl", "isHiddenHwSearch exception")
            false
        }
    }

    override fun isValidIndex(index: Int): Boolean {
        // The range is inclusive, 20 values in all; 99 and 120 give false.
        return index in 100..119
    }

    override fun isValidKey(key: String?): Boolean {
        if (key == null) {
            return false
        }
        // hiddenIcons is read again on every pass and can be swapped for a shorter list mid-loop,
        // so getOrNull returns null instead of throwing. Only package names are compared, so any
        // component of a listed package matches.
        for (index in hiddenIcons.indices) {
            if (key == hiddenIcons.getOrNull(index)?.packageName) {
                return true
            }
        }
        return false
    }

    private fun findApplicationInfo(
        packageMgr: PackageManager?,
        packageName: String?
    ): ApplicationInfo? {
        // Flags of 0 request no extra data. A missing package and any other runtime error both
        // give null and differ only in their log level; a null manager also gives null.
        return if (packageMgr != null) {
            try {
                packageMgr.getApplicationInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.i("HiddenAppIconRepositoryImplgetApplicationInfo failed. pkg:$packageName")
                null
            } catch (e: RuntimeException) {
                Logger.e("HiddenAppIconRepositoryImplgetApplicationInfo. Unexpected error. pkg:$packageName")
                null
            }
        } else {
            null
        }
    }

    override fun onItemChanged(packageName: String?, userId: Int): Boolean {
        // User 0 checks the settings list, and every other user id checks the cloned list; a null
        // name finds nothing, because both lists hold only non-empty strings.
        return if (userId == 0) {
            settingsHiddenIcons.contains(packageName)
        } else {
            clonedHiddenIcons.contains(packageName)
        }
    }

    override fun clearState() {
        // Launch order does not fix completion order; the three loads run independently and may
        // finish in any order.
        loadHiddenIconsFromXml()
        loadHiddenIconsFromSettings()
        loadClonedHiddenIconsFromSettings()
    }

    override fun loadHiddenIconsFromSettings() {
        // Each call creates a new CoroutineScope that nothing cancels, and any exception during
        // the read or parse is only logged, leaving the list unchanged.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            try {
                if (!isSupportSettingsHiddenApp()) {
                    Logger.i(
                        "HiddenAppIconRepositoryImpl",
                        "loadHiddenIconsFromSettings isSupportSettingsHiddenApp false"
                    )
                    return@launch
                }

                val jsonString = Settings.Secure.getString(
                    AppGlobals.globalContext.contentResolver,
                    "hide_app_icon_list"
                )
                if (jsonString.isNullOrEmpty()) {
                    Logger.w(
                        "HiddenAppIconRepositoryImpl",
                        "loadHiddenIconsFromSettings no data found for setting key hide_app_icon_list."
                    )
                    return@launch
                }

                // Generics are erased at runtime, so Moshi is given an explicit List of String
                // type; a null parse result becomes an empty list and returns early.
                val listType = Types.newParameterizedType(List::class.java, String::class.java)
                val packageNames = MoshiUtils.fromJson<List<String>>(jsonString, listType)
                    ?: arrayListOf()
                if (packageNames.isEmpty()) {
                    Logger.w(
                        "HiddenAppIconRepositoryImpl",
                        "loadHiddenIconsFromSettings failed to parse JSON array from settings or the array is empty."
                    )
                    return@launch
                }

                // Empty strings are dropped after the emptiness check, so an array holding only
                // empty strings still clears the list.
                val validPackages = packageNames.filter { it.isNotEmpty() }
                settingsHiddenIcons.clear()
                settingsHiddenIcons.addAll(validPackages)
                Logger.d(
                    "HiddenAppIconRepositoryImpl",
                    "loadHiddenIconsFromSettings mSettingsHiddenIcons:%s",
                    settingsHiddenIcons.map { it }
                )
            } catch (e: Exception) {
                Logger.e("HiddenAppIconRepositoryImpl", "loadHiddenIconsFromSettings exception")
            }
        }
    }

    override fun loadClonedHiddenIconsFromSettings() {
        // Follows the same steps as the settings loader but reads the cloned-list key and fills
        // the list that onItemChanged uses for non-zero user ids.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            try {
                if (!isSupportSettingsHiddenApp()) {
                    Logger.i(
                        "HiddenAppIconRepositoryImpl",
                        "loadClonedHiddenIconsFromSettings isSupportSettingsHiddenApp false"
                    )
                    return@launch
                }

                val jsonString = Settings.Secure.getString(
                    AppGlobals.globalContext.contentResolver,
                    "hide_app_icon_cloned_list"
                )
                if (jsonString.isNullOrEmpty()) {
                    Logger.w(
                        "HiddenAppIconRepositoryImpl",
                        "loadClonedHiddenIconsFromSettings no data found for setting key hide_app_icon_cloned_list."
                    )

                    return@launch
                }

                val listType = Types.newParameterizedType(List::class.java, String::class.java)
                val packageNames = MoshiUtils.fromJson<List<String>>(jsonString, listType)
                    ?: arrayListOf()
                if (packageNames.isEmpty()) {
                    Logger.w(
                        "HiddenAppIconRepositoryImpl",
                        "loadClonedHiddenIconsFromSettings failed to parse JSON array from settings or the array is empty."
                    )
                    return@launch
                }

                val validPackages = packageNames.filter { it.isNotEmpty() }
                clonedHiddenIcons.clear()
                clonedHiddenIcons.addAll(validPackages)
                Logger.d(
                    "HiddenAppIconRepositoryImpl",
                    "loadClonedHiddenIconsFromSettings clonedHiddenIcons:%s",
                    clonedHiddenIcons.map { it }
                )
            } catch (e: Exception) {
                Logger.e(
                    "HiddenAppIconRepositoryImpl",
                    "loadClonedHiddenIconsFromSettings exception"
                )
            }
        }
    }

    private fun isSupportSettingsHiddenApp(): Boolean {
        return hideAppIconFlag != 0
    }

    private fun loadHiddenIconsFromXml() {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // A null or empty result keeps the previous list; unlike the settings loaders, this
            // coroutine catches no exceptions.
            val config =
                LauncherInterfaceManager.getInstance().getHiddenAppList().takeIf { !it.isNullOrEmpty() }
            if (config != null) {
                hiddenIcons = config
                Logger.d(
                    "HiddenAppIconRepositoryImpl",
                    "loadHiddenIconsFromXml mHiddenIcons:%s ",
                    hiddenIcons.map { Pair2(it.packageName, it.className) }
                )
            }
        }
    }

}
