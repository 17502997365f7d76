/*
 * Wraps one app entry in a folder as a BaseCard and keeps the whole folder's app list alongside
 * it. When lists are compared, isContentSame matches entries by intent action and isSameItem
 * checks span count, bitmap validity and app equality. isActionAllowed replaces the held app with
 * an update only when the update matches the current app. Several BaseCard accessors map onto this
 * data: the deep link returns the folder name, the style returns index, and the payload is the
 * current app.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class NormalAppItemInfo(
    val itemType: Int,
    private val folderName: String,
    val index: Int,
    position: Int,
    var appResource: AppResource2?,
    private val totalData: List<AppResource2>
) : BaseCard<AppResource2>(position, 0) {
    /**
     * The position constructor argument becomes the view type, while getPosition below returns
     * itemType.
     */
    override val viewType: Int = position

    override fun getPosition(): Int = itemType

    override fun isSameItem(newItem: BaseCard<*>): Boolean {
        // 如果子列前后不一致，则判断不一样
        if (spanCount != newItem.spanCount) {
            Logger.d("MODULE_HOME_TAG", "MagicLibNormalAppItemInfo areContentsTheSame folderName=$folderName ${spanCount} diff newItem ${newItem.spanCount}")
            return false
        }
        // 图片无效的时候，判断不一样
        if (extras?.getBoolean("magic_lib_extra_key_bitmap_info") == false) {
            Logger.d("areContentsTheSame folderName=$folderName app=${getTitle()} oldItem bitmap is invalid")
            return false
        }

        // 判断app对象是否一样
        val newAppResource = newItem.getPayload() as? AppResource2
        // Compares with AppResource2's equals; a payload that is not an AppResource2 becomes null
        // and is unequal unless this item's app is also null.
        val isEqualsAppResource = appResource == newAppResource
        if (!isEqualsAppResource) {
            Logger.d("MODULE_HOME_TAG", "MagicLibNormalAppItemInfo areContentsTheSame folderName=$folderName isEqualsAppResource result=$isEqualsAppResource  old=%s, new=%s", appResource, newAppResource)
        }
        return isEqualsAppResource
    }

    override fun isContentSame(newItem: BaseCard<*>): Boolean {
        val newAppResource = newItem.getPayload() as? AppResource2
        if (appResource == null || newAppResource == null) {
            Logger.d("MODULE_HOME_TAG", "MagicLibNormalAppItemInfo areItemsTheSame folderName=$folderName newItem data is null,data:${appResource?.appName()}-new:${newAppResource?.appName()}")
            return false
        }
        // Two entries count as the same item when their intent actions match, even if other app
        // fields differ.
        return appResource?.getIntentAction() == newAppResource.getIntentAction()
    }

    override fun getTitle(): String {
        return appResource?.toString() ?: ""
    }

    fun getAppKey(): String? {
        return appResource?.getIntentAction()
    }

    fun getFolderName(): String {
        return folderName
    }

    override fun getDeepLink(): String {
        return folderName
    }

    override fun getPayload(): AppResource2? {
        return appResource
    }

    override fun getStyle(): Int {
        return index
    }

    /**
     * 返回全部数据的列表
     */
    override fun getActions(): List<AppResource2> {
        // Returns a copy, so changes to the returned list do not affect the list this item holds.
        return totalData.toList()
    }

    /**
     * 当前app与update相同时，更新为update
     * @return true表示已更新
     */
    override fun isActionAllowed(update: AppResource2): Boolean {
        val current = appResource
        Logger.d("MagicLibNormalAppItemInfo updateApp current app=$current, update=$update")
        // A null current app never matches, so the update is refused and false is returned.
        if (current?.isSameAs(update) == true) {
            appResource = update
            return true
        }
        return false
    }

    fun setAppResource(appResource: AppResource2, index: Int) {
        this.appResource = appResource
    }

    override fun getSubtitle(): String? {
        return appResource?.appName()
    }

    override fun toString(): String {
        // With no app this returns the text "null", because toString is called on the null result.
        return appResource?.let { buildKey(it) }.toString()
    }
}
