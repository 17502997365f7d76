/*
 * Reports drag events from a shared singleton. Callers store the dragged app resource, its folder
 * and an optional shortcut. Setting them is refused for a null folder or an A01/A02 folder. A drag
 * result posted to resultLiveData reaches handleDragResult once observeDragResult has registered
 * the observer. It chooses an event type, sends one event with a flat string map built from the
 * stored context and the ad record, then clears the context. observeDragResult must run before
 * results are posted, or they are never handled.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

/**
 * 拖拽场景事件打点，point_id 为 887801010010
 */
internal object DragTrackHelper {
    /**
     * These three fields are the context kept between the setters and a drag result, and
     * clearState resets all of them together.
     */
    private var shortcutInfo: ShortcutSpec? = null
    private var appResource: AppResource2? = null
    private var folderInfo: CardInfo5? = null
    /**
     * Posting a ComponentProvider2 here triggers handleDragResult, but only after
     * observeDragResult has attached resultObserver.
     */
    val resultLiveData by lazy { MutableLiveData<ComponentProvider2>() }

    /**
     * The observer is created lazily once, so every registration passes the same instance.
     */
    private val resultObserver by lazy { Observer { dragResult: ComponentProvider2 -> handleDragResult(dragResult) } }

    /**
     * 清理状态
     */
    private fun clearState() {
        appResource = null
        folderInfo = null
        shortcutInfo = null
    }

    /**
     * 设置拖拽上下文信息
     * @param appResource 拖拽的应用资源
     * @param folderInfo 文件夹信息
     */
    fun setDragContext(appResource: AppResource2?, folderInfo: CardInfo5?) {
        // An excluded or null folder returns early, so the earlier context stays in place instead
        // of being cleared.
        if (isExcludedFolder(folderInfo)) {
            return
        }
        this.appResource = appResource
        this.folderInfo = folderInfo
    }

    /**
     * 设置shortcut信息
     * @param shortcutInfo shortcut信息
     */
    fun setShortcutInfo(shortcutInfo: ShortcutSpec?) {
        // This checks the stored folderInfo, not an argument, so a shortcut is kept only after
        // setDragContext has stored an accepted folder.
        if (isExcludedFolder(folderInfo)) {
            return
        }
        this.shortcutInfo = shortcutInfo
    }

    /**
     * 统一打点方法，包含所有通用埋点逻辑
     * @param type 事件类型
     */
    private fun trackDragEvent(appResource: AppResource2, type: Int) {
        val map = LinkedHashMap<String, String>()
        // With no folder, tp_id is the empty string.
        map["tp_id"] = folderInfo?.getIconUrl() ?: ""

        appResource.getRecord()?.also { mediaAdData ->
            map["request_id"] = mediaAdData.getRequestId()
            map["space_code"] = mediaAdData.getSpaceCode()
            map["ad_id"] = mediaAdData.getAdId()
            map["ad_unit_id"] = mediaAdData.getAdUnitId()
            map["ad_request_id"] = mediaAdData.getAdRequestId()
            // For example, appType 3 gives ad_type "0", and any other appType gives "1".
            map["ad_type"] = if (mediaAdData.getAppType() == 3) "0" else "1"

            val isXSReminder = mediaAdData.getBannerSize() == "XS"
            map["app_size"] = if (isXSReminder) "1" else "0" // 1：XS 广告
            map["app_type"] = mediaAdData.getAppType().toString()
            // from_space_code is added only when the extras exist and hold that key.
            mediaAdData.getExtras()?.getString("fromSpaceCode")
                ?.let { from -> map["from_space_code"] = from }
        } ?: run {
            map["app_type"] = "0"
        }
        // If folderInfo is null, the safe call gives null and toString turns it into the text
        // "null" for these folder keys.
        map["folder_id"] = folderInfo?.getStatus().toString()
        map["folder_name"] = folderInfo?.getLabel().toString()
        map["folder_position"] = folderInfo?.getSpanX().toString()
        map["app_count"] = folderInfo?.getPosition().toString()
        map["app_name"] = appResource.appName()
        map["app_pkg"] = appResource.packageName()
        map["app_position"] = folderInfo?.getSpanY().toString()

        map["event_type"] = type.toString() // 事件类型
        // icon_status falls back to 0 when the resource has no extra.
        map["icon_status"] = (appResource.getExtra()?.getStatus() ?: 0).toString()
        map["tag"] = appResource.appType().toString()
        map["source_type"] = appResource.getPriority().toString()
        // The shortcut keys appear only when setShortcutInfo stored a shortcut.
        shortcutInfo?.let { shortcutInfo ->
            map["shortcut_name"] = shortcutInfo.shortcutName().orEmpty()
            map["shortcut_tag"] = shortcutInfo.shortcutTag()
        }

        Logger.d("DragTrackHelper trackerDragEvent map=$map")
        // If eventTracker is null, the safe call skips sending and the map is only logged.
        ServiceContainer.instance.eventTracker?.trackEvent(
            0,
            "887801010010",
            map
        )
    }

    /**
     * 观察拖拽结果
     */
    fun observeDragResult() {
        resultLiveData.observeForeverOnMain(resultObserver)
    }

    /**
     * 检查是否为排除的文件夹类型
     */
    private fun isExcludedFolder(folderInfo: CardInfo5?): Boolean {
        return folderInfo == null ||
                folderInfo.getIconUrl() == "A01" ||
                folderInfo.getIconUrl() == "A02"
    }

    /**
     * 处理拖拽结果
     */
    private fun handleDragResult(dragResult: ComponentProvider2) {
        // The local copy lets the null check and smart cast hold while the field may be
        // reassigned.
        val appResource = appResource
        Logger.d("DragTrackHelper", "dragResultObserver=$dragResult appResource:${appResource?.hashCode()}")
        appResource?.let { res ->
            // 满足条件时仅在拖拽结果的包名与当前应用一致时才打点
            if (!AndroidUtil3.isApiLevel33OrAbove() ||
                dragResult.componentName?.packageName == res.packageName()
            ) {
                // Example: enabled true gives 6 even when labelRes is 5, labelRes 5 alone gives 5,
                // and anything else gives 7.
                val type = when {
                    dragResult.enabled == true -> 6
                    dragResult.labelRes == 5 -> 5
                    else -> 7
                }
                trackDragEvent(res, type)
            }
            // Clearing happens even when the package check skips tracking, so each result uses up
            // the stored context once; with no resource stored, nothing is cleared.
            clearState()
        }
    }
}
