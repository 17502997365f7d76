/*
 * Keeps the package names that the parent control provider marks as restricted, plus whether
 * student mode is on, and turns provider updates into per-package changes.
 * getChangeAppListForChildMode may refresh studentModeEnabled, then diffs either a fresh provider
 * read or the in-memory list against that in-memory list, which the diff then replaces. The
 * in-memory list is seeded once from MMKV, and each successful provider read is written back to
 * MMKV as JSON, so the baseline survives restarts.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import java.lang.reflect.ParameterizedType
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object RestrictedAppManager2 {
    /**
     * Provider URIs are parsed on first use, and all but the initialize URI put
     * DeviceUtils.EM_VENDOR into the authority. Student mode is read from the screentime URI first
     * and from the childmode URI second.
     */
    private val URI_STUDENTMODE by lazy { Uri.parse("content://com.${DeviceUtils.EM_VENDOR}.parentcontrol/childmode_status") }
    private val URI_STUDENTMODE_NEW by lazy { Uri.parse("content://com.${DeviceUtils.EM_VENDOR}.parentcontrol/parentcontrol_screentime_status") }

    private val URI_RESTRICTEDAPP by lazy { Uri.parse("content://com.${DeviceUtils.EM_VENDOR}.parentcontrol/restricted_app") }

    private val URI_INITIALIZE_RESTRICTEDAPP by lazy { Uri.parse("content://com.hihonor.magiclibrary/initialize_restricted_app") }

    /**
     * Public cached result of queryStudentModeState; here it is refreshed only when
     * getChangeAppListForChildMode gets isUpdateChildMode.
     */
    var studentModeEnabled = false
    /**
     * Baseline of restricted packages that every diff compares with; diffRestrictedAppList
     * replaces its contents whenever the new list differs.
     */
    private val currentRestrictedAppList = CopyOnWriteArrayList<String>()
    /**
     * Marks that the MMKV seed has been loaded, so getCurrentRestrictedAppList adds it only once,
     * even when it was empty.
     */
    private var initialized = AtomicBoolean(false)


    /**
     * Returns (package, true) for newly restricted packages and (package, false) for released
     * ones. Without isDataChange, the in-memory list is diffed against itself, so the result is
     * always empty, and the call only seeds the list and may refresh student mode.
     */
    fun getChangeAppListForChildMode(
        resolver: ContentResolver,
        isUpdateChildMode: Boolean,
        isDataChange: Boolean,
        finishCallBack: Function0<Unit>
    ): List<Pair2<String, Boolean>> {
        Logger.d(
            "RestrictedAppUtilities",
            "DATA_RESTRICTED getChangeAppListForChildMode isDataChange=$isDataChange isUpdateChildMode =$isUpdateChildMode MEM=== $currentRestrictedAppList"
        )
        if (isUpdateChildMode) {
            studentModeEnabled = queryStudentModeState(resolver)
        }
        return if (isDataChange) {
            // Seeds the baseline from MMKV first, so the first provider read after start is
            // compared with the persisted list rather than an empty one.
            getCurrentRestrictedAppList()
            Logger.d("RestrictedAppUtilities", "getChangeAppListForChildMode return remote ")
            // finishCallBack runs inside getNewRestrictedAppList once the query ends, whether or
            // not it succeeded, and before the diff.
            diffRestrictedAppList(getNewRestrictedAppList(resolver) { finishCallBack.invoke() })
        } else {
            Logger.d(
                "RestrictedAppUtilities",
                "getChangeAppListForChildMode return local MEM = $currentRestrictedAppList"
            )
            diffRestrictedAppList(getCurrentRestrictedAppList())
        }

    }

    private fun diffRestrictedAppList(newRestrictedAppList: List<String>): List<Pair2<String, Boolean>> {
        Logger.d(
            "RestrictedAppUtilities",
            "DATA_RESTRICTED diffRestrictedAppList start newRestrictedAppList =" + newRestrictedAppList + " mCurrentRestrictedAppList= " + currentRestrictedAppList
        )
        // Example: baseline [a, b] and new [b, c] give [(c, true), (a, false)], with additions
        // first, then removals, each in its own list's order.
        val changeAppList: MutableList<Pair2<String, Boolean>> = mutableListOf()
        // The comparison is order-sensitive: the same packages in another order fail this check
        // and produce no pairs, but they still overwrite the stored order.
        if (newRestrictedAppList == currentRestrictedAppList) {
            return changeAppList
        }
        //新增的
        val restrictedIncreaseChangeAppList =
            newRestrictedAppList.mapNotNull { pkg ->
                (if (currentRestrictedAppList.contains(pkg)) null else Pair2(
                    pkg,
                    true
                ))
            }
        changeAppList.addAll(restrictedIncreaseChangeAppList)
        //减少的
        val restrictedDecreaseChangeAppList =
            currentRestrictedAppList.mapNotNull { pkg ->
                (if (newRestrictedAppList.contains(pkg)) null else Pair2(
                    pkg,
                    false
                ))
            }
        changeAppList.addAll(restrictedDecreaseChangeAppList)
        Logger.d(
            "RestrictedAppUtilities",
            "DATA_RESTRICTED diffRestrictedAppList condition1 mCurrentRestrictedAppList =" + currentRestrictedAppList + " ;newRestrictedAppList=" + newRestrictedAppList
        )
        // The baseline is replaced only after both diffs are built, because each diff reads the
        // old baseline.
        currentRestrictedAppList.clear()
        currentRestrictedAppList.addAll(newRestrictedAppList)
        Logger.d(
            "RestrictedAppUtilities",
            "DATA_RESTRICTED diffRestrictedAppList end mCurrentRestrictedAppList =" + currentRestrictedAppList + " changeAppList=" + changeAppList + ""
        )
        return changeAppList
    }

    /**
     * Returns true when any row of the student mode provider has value 1. The childmode URI is
     * used when the screentime URI yields no client, no cursor or no rows. Any exception is logged
     * and gives false.
     */
    @SuppressLint("Range", "Recycle")

    fun queryStudentModeState(resolver: ContentResolver): Boolean {
        var isStudentModeEnable = false
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            client = resolver.acquireUnstableContentProviderClient(getStudentModeNewUri())
            client?.apply {
                cursor = query(getStudentModeNewUri(), null, null, null, null)
            }
            // fall back to the older child mode provider when the new one has no data
            if (cursor?.moveToFirst() != true) {
                // The first client is closed before the fallback is acquired. The first cursor is
                // closed here only when a second client exists; otherwise the finally block closes
                // it.
                client?.close()
                client = resolver.acquireUnstableContentProviderClient(getStudentModeUri())
                client?.apply {
                    cursor?.close()
                    cursor = query(getStudentModeUri(), null, null, null, null)
                }
            }
            cursor?.apply {
                if (moveToFirst()) {
                    do {
                        val isChildMode = getInt(getColumnIndex("value")) == 1
                        isStudentModeEnable = isChildMode
                        // Stops at the first row with value 1, so later rows are not read.
                        if (isStudentModeEnable) break
                    } while (moveToNext())
                }
            }
        } catch (e: Exception) {
            Logger.e(
                "RestrictedAppUtilities",
                "DATA_RESTRICTED queryStudentModeState fail " + e.message
            )
        } finally {
            cursor?.close()
            client?.close()
        }
        return isStudentModeEnable
    }

    /**
     * Returns the live baseline list object, not a copy, so its contents change when a later diff
     * replaces them.
     */
    fun getCurrentRestrictedAppList(): List<String> {
        if (initialized.get().not()) {
            currentRestrictedAppList.addAll(getCurrentRestrictedAppListFromMmkv())
            initialized.set(true)
        }
        Logger.d(
            "RestrictedAppUtilities",
            "DATA_RESTRICTED getCurrentRestrictedAppList return MEM=== $currentRestrictedAppList"
        )
        return currentRestrictedAppList
    }

    /**
     * Reads the JSON array stored under magic_library_restricted_app_list in the mmkv_magicLibrary
     * instance. A null parse result or a RuntimeException yields an empty list.
     */
    private fun getCurrentRestrictedAppListFromMmkv(): List<String> {
        return try {
            val magicLibraryMmkv = MMKV.mmkvWithID("mmkv_magicLibrary", 2)
            var cacheJsonStr = magicLibraryMmkv.decodeString("magic_library_restricted_app_list", "") ?: ""

            Logger.d(
                "RestrictedAppUtilities",
                "getCurrentRestrictedAppListToMMKV cacheJsonStr= $cacheJsonStr"
            )
            val type: ParameterizedType = Types.newParameterizedType(MutableList::class.java, String::class.java)
            MoshiUtils.fromJson<List<String>>(cacheJsonStr, type) ?: ArrayList()
        } catch (e: RuntimeException) {
            Logger.e(
                "RestrictedAppUtilities",
                "getCurrentRestrictedAppListFromMMKV error:" + e.message
            )
            ArrayList()
        }
    }

    /**
     * Reads the key column of every restricted_app row whose value is not "0". A successful read,
     * even an empty one, is persisted and returned. If the query threw or produced no cursor, a
     * copy of the baseline is returned, so the following diff reports no changes.
     */
    @SuppressLint("Range")
    fun getNewRestrictedAppList(resolver: ContentResolver, finishCallBack: () -> Unit): List<String> {
        Logger.d("RestrictedAppUtilities", "DATA_RESTRICTED getNewRestrictedAppList Query cp")
        val newRestrictedAppList = mutableListOf<String>()
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        var queryFailed = false
        try {
            client = resolver.acquireUnstableContentProviderClient(getRestrictedAppUri())
            client?.apply {
                val condition = "value <> ?"
                cursor = query(getRestrictedAppUri(), null, condition, arrayOf("0"), null)
            }
            cursor?.apply {
                while (moveToNext()) {
                    val packageName: String = getString(getColumnIndex("key"))
                    newRestrictedAppList.add(packageName)
                }
            }
        } catch (e: Exception) {
            queryFailed = true
            Logger.e(
                "RestrictedAppUtilities",
                "DATA_RESTRICTED getNewRestrictedAppList fail " + e.message
            )
        } finally {
            cursor?.close()
            client?.close()
        }
        finishCallBack.invoke()
        // cursor is already closed here, and only whether one was obtained matters; a missing
        // provider leaves both client and cursor null.
        if (queryFailed || cursor == null) {
            return currentRestrictedAppList.toList()
        }
        Logger.d(
            "RestrictedAppUtilities",
            "DATA_RESTRICTED getNewRestrictedAppList newRestrictedAppList ===$newRestrictedAppList"
        )
        putCurrentRestrictedAppListToMmkv(newRestrictedAppList)
        return newRestrictedAppList
    }

    /**
     * Writes the list as JSON under the same MMKV instance and key that
     * getCurrentRestrictedAppListFromMmkv reads. If serialisation throws, an empty string is
     * stored.
     */
    private fun putCurrentRestrictedAppListToMmkv(newRestrictedAppList: List<String>) {
        try {
            var cacheJsonStr = ""
            val json = try {
                val adapter: JsonAdapter<List<String>> =
                    MoshiUtils.moshiBuild.adapter(object : TypeToken<List<String>>() {}.type)
                adapter.toJson(newRestrictedAppList)
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson error!$e")
                null
            }
            if (json != null) {
                cacheJsonStr = json
            }
            Logger.d(
                "RestrictedAppUtilities",
                "putCurrentRestrictedAppListToMMKV cacheJsonStr= $cacheJsonStr"
            )
            val magicLibraryMmkv = MMKV.mmkvWithID("mmkv_magicLibrary", 2)
            magicLibraryMmkv.encode("magic_library_restricted_app_list", cacheJsonStr)
        } catch (e: RuntimeException) {
            Logger.e(
                "RestrictedAppUtilities",
                "putCurrentRestrictedAppListToMMKV error:" + e.message
            )
        }
    }

    fun getInitializeRestrictedAppUri(): Uri = URI_INITIALIZE_RESTRICTEDAPP

    fun getRestrictedAppUri(): Uri = URI_RESTRICTEDAPP


    fun getStudentModeUri(): Uri = URI_STUDENTMODE
    fun getStudentModeNewUri(): Uri = URI_STUDENTMODE_NEW
}
