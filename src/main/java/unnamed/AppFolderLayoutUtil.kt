/*
 * Picks the folder grid layout: a layout saved in a multi-process MMKV store wins, otherwise the
 * cloud index and priority from the library config repository decide. getLocalLayout reads and
 * caches the saved value, resolveCloudLayout maps the cloud settings to a layout, and
 * getFolderLayoutInfo and getFolderLayout combine the two. setFolderLayout writes the cache and
 * the store together.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

object AppFolderLayoutUtil {

    private val componentLazy =
        lazy { LibraryConfigManager.getInstance().libraryGeneralConfigRepository }
    /**
     * Multi-process mode lets other processes read the saved layout, but cachedLayout belongs to
     * one process and does not change when another process writes.
     */
    private val mmkvLazy = lazy {
        MMKV.mmkvWithID("mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE)
    }
    private const val MMKV_KEY_LAYOUT = "FOLDER_LAYOUT_CHECKED_TYPE"
    private const val MMKV_KEY_LAYOUT_TIME = "FOLDER_LAYOUT_CHECKED_TIME"
    /**
     * Once set, getLocalLayout returns it without reading MMKV again.
     */
    private var cachedLayout:FolderLayout? = null

    // 定义排版类型
    enum class FolderLayout(val layoutValue: Int) {
        THREE_BY_THREE(0),
        TWO_BY_TWO(1);
    }

    /**
     * True whenever any saved layout exists, even THREE_BY_THREE; with no saved layout only a
     * cloud index of 1 counts, and priority is ignored.
     */
    fun isTwoByTwoLayoutNeeded(): Boolean {
        val localLayout = getLocalLayout()
        if (localLayout != null) {
            return true
        }
        val type = getCloudLayoutType()
        return type == 1
    }

    fun getCloudLayoutType(): Int? {
        return getSettings().index
    }

    /**
     * The flag is true when a saved layout exists or the cloud index is 1. Example: nothing saved,
     * index 1, priority 1 gives (true, TWO_BY_TWO); nothing saved and index 0 gives (false,
     * THREE_BY_THREE).
     */
    fun getFolderLayoutInfo(): Pair<Boolean, FolderLayout> {
        var needShow = false
        var layoutType: FolderLayout = FolderLayout.THREE_BY_THREE
        var localLayoutType = getLocalLayout()
        if (localLayoutType != null) {
            needShow = true
        } else {
            val cloudLayoutType = getCloudLayoutType()
            if (cloudLayoutType == 1) {
                needShow = true
            }
        }
        if (needShow) {
            // 如果cloudLayoutType为1, 则 layoutType为优选的layout
            if (localLayoutType == null) {
                localLayoutType = resolveCloudLayout()
            }
            layoutType = localLayoutType
        }
        Logger.d(
            "AppFolderLayoutUtil",
            "getFolderLayoutInfo: needShow:$needShow layoutType:${layoutType.layoutValue}"
        )
        // 返回 Pair 对象
        return Pair(needShow, layoutType)
    }

    /**
     * Never returns null: a null index, an index other than 1, or a priority matching no
     * layoutValue, such as 5, all give THREE_BY_THREE.
     */
    fun resolveCloudLayout(): FolderLayout {
        var layout: FolderLayout?
        val cloudLayoutType = getCloudLayoutType()
        if (cloudLayoutType != 1) {
            layout = FolderLayout.THREE_BY_THREE
            Logger.d(
                "AppFolderLayoutUtil",
                "layout switch close using default: ${layout.layoutValue}"
            )
        } else {
            val priority = getSettings().priority
            layout =
                FolderLayout.values().find { it.layoutValue == priority }

            if (layout != null) {
                Logger.d(
                    "AppFolderLayoutUtil",
                    "using cloud layout config: ${layout.layoutValue}"
                )
            }

            if (layout == null) {
                layout = FolderLayout.THREE_BY_THREE
                Logger.d(
                    "AppFolderLayoutUtil",
                    "layout switch open using default: ${layout.layoutValue}"
                )
            }
        }
        return layout
    }

    fun getSettings(): CardStateSource {
        return componentLazy.value
    }

    fun getFolderLayout(): FolderLayout {
        val localLayout = getLocalLayout()
        return localLayout ?: resolveCloudLayout()
    }

    /**
     * -1 means nothing is saved. A stored number that matches no layout, such as 7, returns null
     * and is not cached, so MMKV is read again on the next call; decode errors are logged and also
     * return null.
     */
    fun getLocalLayout(): FolderLayout? {
        if (cachedLayout != null) {
            return cachedLayout
        }
        try {
            val savedLayoutValue =
                getMmkv().decodeInt(MMKV_KEY_LAYOUT, -1)
                    .takeIf { it != -1 }
            return savedLayoutValue?.let { value ->
                val layout =
                    FolderLayout.values().find { it.layoutValue == value }
                if (layout != null) {
                    // 成功匹配到有效的布局
                    cachedLayout = layout
                    Logger.d(
                        "AppFolderLayoutUtil",
                        "Found valid local layout config: ${layout.layoutValue}"
                    )
                    layout
                } else {
                    // 无效的值，返回null
                    null
                }
            }
        } catch (e: Exception) {
            Logger.e(
                "AppFolderLayoutUtil",
                "Failed to decode layout type from MMKV",
                e
            )
            return null
        }
    }

    /**
     * The cache is set first, so the choice is visible in this process before the MMKV writes
     * finish; the time key stores when the choice was made.
     */
    fun setFolderLayout(type: FolderLayout) {
        cachedLayout = type
        getMmkv().encode(MMKV_KEY_LAYOUT, type.layoutValue)
        val currentTimeMillis = System.currentTimeMillis()
        getMmkv().encode(MMKV_KEY_LAYOUT_TIME, currentTimeMillis)
        Logger.d(
            "AppFolderLayoutUtil",
            "manually selected: ${type.layoutValue}; time:$currentTimeMillis"
        )
    }

    fun getMmkv(): MMKV {
        return mmkvLazy.value
    }
}
