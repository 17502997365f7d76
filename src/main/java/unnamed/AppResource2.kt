/*
 * Declares what callers can read and change on one launcher entry, which may be an app or a
 * folder. This covers its identity (component, package, class, label), its place in the grid or in
 * a folder, usage counts and times, visibility and enabled flags, and optional AdBannerInfo and
 * ScheduleData records. Most properties come as a getter and setter pair, so implementations hold
 * mutable state. copy returns another AppResource2.
 */
package unnamed

interface AppResource2 {
    /**
     * DragController splits this value on "/" and takes the second segment as the class name, so
     * "pkg/pkg.Main" yields "pkg.Main".
     */
    fun getComponentName(): String  //组件名称：包名/类名
    fun appName(): String   //应用显示名称
    fun packageName(): String   //应用包名
    fun version(): Long
    fun getDisplayName(): String
    fun getCategory(): Int
    /**
     * Sort order, folder id and folder index are nullable, so an implementation can report no
     * position for any of them.
     */
    fun getSortOrder(): Int?
    fun getFolderId(): Int?     //文件夹id
    fun getFolderIndex(): Int?  //文件夹内排列排序
    fun getLaunchCount(): Int   //启动次数
    fun getLastUsedTime(): Long  //最后一次使用时间
    /**
     * DragController sends setUserApp "false" when this returns 0 and "true" for any other value.
     */
    fun appType(): Int
    fun getUpdateTime(): Long
    fun getType(): Int
    fun getIntentAction(): String
    fun getClassName(): String      //获取类名
    fun getIconUrl(): String?        //获取icon 地址
    fun getIcon(): FieldSize
    fun isHidden(): Boolean        //是否隐藏 true：隐藏；false：显示
    fun isVisible(): Boolean
    fun isEnabled(): Boolean
    fun getPriority(): Int
    fun getDescription(): String
    fun getInstallTimeMillis(): Long    //应用安装时间
    fun getRecord(): AdBannerInfo?
    fun getExtra(): ScheduleData?
    fun isFolder(): Boolean //是否是文件夹
    fun formatLabel(isFolder: Boolean): String  //名称格式化输出
    fun isSameAs(appResource: AppResource2): Boolean
    /**
     * Both the folder id and the folder index arguments may be null.
     */
    fun matchesFilter(status: Int, folderId: Int?, folderIndex: Int?): Boolean  //判断过滤条件是否匹配
    fun setSortIndex(sortIndex: Int?)
    fun setFolderIndex(folderIndex: Int?)
    fun setFolderId(folderId: Int?)
    fun setCategory(category: Int)
    fun setHidden(hidden: Boolean)
    fun setVisible(visible: Boolean)
    fun setInstallTimeMillis(installTimeMillis: Long)
    fun setCreateTime(createTime: Long)
    fun setUpdateTime(updateTime: Long)
    fun setEnabled(enabled: Boolean)
    fun setType(type: Int)
    fun setLabel(label: String)
    fun setDescription(description: String)
    fun setLaunchCount(launchCount: Int)
    fun setLastUsedTime(lastUsedTime: Long)
    fun setRecord(record: AdBannerInfo?)
    fun setExtra(extra: ScheduleData?)

    fun copy(): AppResource2

    /**
     * The members below are the ones AppResource implements and the library's callers read (the
     * app under its other names, AppInfo among them).
     */
    fun cacheKeyByUserId(): String
    fun resetAppIconHashKey(iconHashKey: String)
    fun componentName(): String
    fun getTypeCode(): Int
    fun getAppType(): Int
    fun getCreateTime(): Long
    fun getInstallTime(): Long
    fun getLastUpdatedTime(): Long
    fun getUserId(): Int?
    fun setUserId(userId: Int?)
    fun getSortIndex(): Int?
    fun getParentId(): Int
    fun setParentId(parentId: Int)
    fun getLabel(): String
    fun getSubtitle(): String?
    fun getHidden(): Boolean
    fun getFolderIdValue(): Int?
    fun setFolderIdValue(folderId: Int?)
    fun setPriority(priority: Int)
    fun getUsedTimeMillis(): Long
    fun setUsedTimeMillis(usedTimeMillis: Long)
    fun getClassNameValue(): Int
    fun isSameApp(other: AppResource2): Boolean
}
