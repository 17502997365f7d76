/*
 * AppResource holds one app entry, either an installed app or a pending download, and implements
 * AppResource2 by mapping each interface accessor onto a constructor field; several interface
 * names share one field. installTime chooses which identity is used. When it is above zero,
 * cacheKeyByUserId, getIconUrl, getDisplayName and isSameApp rely on the component name and the
 * icon hash key; otherwise they fall back to packageName and downloadInfo. getLabel turns the
 * downloadInfo status into a footer label read from string resources. copy clones the nested
 * download and business records, and equals and hashCode compare most display-related fields.
 */
package unnamed

import android.util.Log
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Most fields are mutable and defaulted. sortOrder is a val, so no setter can change it after
 * construction.
 */
public class AppResource(
    @get:JvmName("componentNameValue") public var componentName: String,
    public var appName: String,
    public var packageName: String,
    appIconHashKey: String = "",
    public var intent: String? = null,
    public var profileId: Int,
    @get:JvmName("classNameInt") public var className: Int = 0,
    private var sourceType: Int = -1,
    @get:JvmName("appTypeValue") public var appType: Int = 0,
    private var usedTime: Long = 0L,
    private var isRedHot: Int? = -1,
    private var redHotColor: Int? = -1,
    private var unReadNumber: Int? = 0,
    @get:JvmName("installTimeValue") public var installTime: Long = 0L,
    public var lastUpdated: Long = 0L,
    public var version: Long = 0,
    public var downloadInfo: DownloadInfo? = null,
    @get:JvmName("sortOrderValue") public val sortOrder: Int = 0,
    private var isUpdateVersion: Boolean = false,
    var businessInfo: AdBusinessInfo? = null,
    private var isChildModeAndDisableApp: Boolean = false, // 表示儿童空间禁止安装的应用
    private var appWeight: Int = 0 // 应用权重
) : AppResource2 {

    /**
     * Only resetAppIconHashKey can change this value, and setDescription also goes through it.
     */
    public var appIconHashKey: String = appIconHashKey
        private set

    /**
     * With installTime 5, componentName "a/b" and className 3, the key is "a/b3". With installTime
     * 0 it is just packageName.
     */
    override fun cacheKeyByUserId(): String {
        return if (installTime > 0L) {
            "$componentName$className"
        } else {
            packageName
        }
    }

    override fun resetAppIconHashKey(iconHashKey: String) {
        // An empty key is logged with the caller's stack trace but is still stored.
        if (iconHashKey.isEmpty()) {
            Logger.d("AppResource resetAppIconHashKey iconHashKey is empty ${Log.getStackTraceString(Throwable())}")
        }
        appIconHashKey = iconHashKey
    }

    override fun getTypeCode(): Int {
        return profileId
    }

    override fun getCreateTime(): Long {
        return installTime
    }

    override fun getLastUpdatedTime(): Long {
        return lastUpdated
    }

    /**
     * This writes lastUpdated, not installTime, so it does not change which identity branch is
     * used; getInstallTimeMillis reads the value back.
     */
    override fun setInstallTimeMillis(installTimeMillis: Long) {
        lastUpdated = installTimeMillis
    }

    /**
     * getUserId and setUserId are backed by isRedHot, which matchesFilter and equals also read.
     */
    override fun getUserId(): Int? = isRedHot

    override fun setUserId(userId: Int?) {
        isRedHot = userId
    }

    override fun getExtra(): ScheduleData? {
        return downloadInfo
    }

    override fun setExtra(schedule: ScheduleData?)  {
        // Null is accepted, but any ScheduleData that is not a DownloadInfo throws
        // ClassCastException here.
        downloadInfo = schedule as DownloadInfo?
    }

    /**
     * isEnabled and setEnabled go through pendingFlag, which is an AtomicBoolean, so individual
     * reads and writes are atomic across threads.
     */
    override fun isEnabled(): Boolean {
        return pendingFlag.get()
    }

    override fun setEnabled(enabled: Boolean) {
        pendingFlag.set(enabled)
    }

    /**
     * getSortIndex and getFolderIndex both return unReadNumber, and setSortIndex and
     * setFolderIndex both overwrite it.
     */
    override fun getSortIndex(): Int? {
        return unReadNumber
    }

    /**
     * The value comes from setFolderId(Boolean) or setVisible, since both write
     * isChildModeAndDisableApp.
     */
    override fun isFolder(): Boolean {
        return isChildModeAndDisableApp
    }

    fun setFolderId(folderId: Boolean) {
        isChildModeAndDisableApp = folderId
    }

    /**
     * getParentId, getAppType, appType() and getCategory all read appType, so the last of
     * setParentId or setCategory wins.
     */
    override fun getParentId(): Int {
        return appType
    }

    override fun setParentId(parentId: Int) {
       appType = parentId
    }

    override fun version(): Long {
        return version
    }

    override fun packageName(): String  {
        return packageName
    }

    override fun appName(): String {
        return appName
    }

    override fun componentName(): String {
        return componentName
    }

    override fun getComponentName(): String = componentName

    override fun getAppType(): Int = appType

    override fun appType(): Int = appType

    override fun getInstallTime(): Long = installTime

    /**
     * setCreateTime and setLastUsedTime both write installTime. Moving it between zero and a
     * positive value switches the entry's identity and icon path.
     */
    override fun setCreateTime(createTime: Long) {
        installTime = createTime
    }

    override fun getSortOrder(): Int? = sortOrder

    /**
     * The app type id; setCategory writes the same field as setParentId.
     */
    override fun getCategory(): Int = appType

    override fun setCategory(category: Int) {
        appType = category
    }

    /**
     * getFolderId and getFolderIdValue both return redHotColor.
     */
    override fun getFolderId(): Int? = redHotColor

    override fun setFolderId(folderId: Int?) {
        redHotColor = folderId
    }

    override fun getFolderIndex(): Int? = unReadNumber

    override fun setFolderIndex(folderIndex: Int?) {
        unReadNumber = folderIndex
    }

    /**
     * getLaunchCount and getType share appWeight with their setters.
     */
    override fun getLaunchCount(): Int = appWeight

    override fun setLaunchCount(launchCount: Int) {
        appWeight = launchCount
    }

    override fun getLastUsedTime(): Long = installTime

    /**
     * getUpdateTime and version() both return version; setUpdateTime writes it.
     */
    override fun getUpdateTime(): Long = version

    override fun getInstallTimeMillis(): Long = lastUpdated

    /**
     * A null intent becomes an empty string here, while getSubtitle returns it unchanged.
     */
    override fun getIntentAction(): String = intent.orEmpty()

    /**
     * The segment of componentName after the first slash.
     */
    override fun getClassName(): String = componentName.substringAfter('/')

    /**
     * isHidden and getHidden both read isUpdateVersion, which setHidden writes.
     */
    override fun isHidden(): Boolean = isUpdateVersion

    /**
     * The icon hash key: callers store an icon's hash key here.
     */
    override fun getDescription(): String = appIconHashKey

    /**
     * Routing through resetAppIconHashKey keeps the empty-key logging for this path.
     */
    override fun setDescription(description: String) {
        resetAppIconHashKey(description)
    }

    /**
     * Marks the app as restricted in child mode (isFolder reads it back).
     */
    override fun setVisible(visible: Boolean) {
        isChildModeAndDisableApp = visible
    }

    /**
     * This delegates to isSameApp, so both methods apply the same installTime-based rules.
     */
    override fun isSameAs(appResource: AppResource2): Boolean = isSameApp(appResource)


    /**
     * copy builds a new object, so this flag starts false in every copy. Because equals compares
     * the flag, a copy of an enabled entry does not equal its original; hashCode leaves the flag
     * out.
     */
    private val pendingFlag = AtomicBoolean(false)

    /**
     * The label starts as appName and only changes when downloadInfo is present. For example,
     * status 10 with installTime 5 gives the updating string, while status 10 with installTime 0
     * gives the installing string. Statuses 4, 1, 2, -1 and 0 change the label only while
     * installTime is at most zero. Statuses 11, 12 and any other value keep appName.
     */
    override fun getLabel(): String {
        var displayName = appName
        val downloadInfo = downloadInfo
        if (downloadInfo != null) {
            val status = downloadInfo.getStatus()
            // 按下载状态显示底部名称
            when (status) {
                4 -> if (installTime <= 0) {
                    displayName = globalContext.resources.getString(R.string.magic_library_download_pause)
                }

                1, 2 -> if (installTime <= 0) {
                    displayName = globalContext.resources.getString(R.string.magic_library_downloading)
                }

                10 -> if (installTime > 0) {
                    displayName = globalContext.resources.getString(R.string.magic_library_app_updatting)
                } else {
                    displayName = globalContext.resources.getString(R.string.magic_library_installing)
                }

                11 -> displayName = appName
                -1, 0 -> if (installTime <= 0) {
                    displayName = globalContext.resources.getString(R.string.magic_library_wait_for_download)
                }
                12 -> displayName = appName
                else -> {}
            }
            // The log records the label that was chosen together with the inputs that decided it.
            Logger.d("getFooterDisplayName","getFooterDisplayName==$displayName;appName=$appName;installTime=$installTime;downLoadState=$status")
        }
        return displayName
    }

    override fun getDisplayName(): String {
        // Returns a file path, not a name. Installed entries use the app icon directory and
        // appIconHashKey. Otherwise the download icon directory and the download title are used,
        // and a null downloadInfo or title falls back to the name built from packageName.
        val iconHashKey = if (installTime > 0) {
            AppDirectories.getAppIconsDir() + File.separator + appIconHashKey
        } else {
            // installTime is at most zero in this branch, so getIconUrl takes its download path:
            // the title, or a file name derived from packageName.
            AppDirectories.getDownloadIconsDir() + File.separator + getIconUrl()
        }
        return iconHashKey
    }

    /**
     * This is true only with a downloadInfo whose status lies in 0..12 inclusive. For example,
     * status -1 or a null downloadInfo gives false.
     */
    override fun isVisible(): Boolean {
        downloadInfo?.let {
            return (it.getStatus() in 0..12)
        }
        return false
    }

    override fun getIconUrl(): String {
        return if (installTime > 0) {
            this.appIconHashKey
        } else {
            // A missing downloadInfo or a null title falls back to the name built from
            // packageName.
            downloadInfo?.getTitle()?:AndroidUtil3.createFileNameByPackageName(packageName)
        }
    }

    override fun getSubtitle(): String? {
        return intent
    }

    override fun getRecord(): AdBannerInfo?  {
        return businessInfo
    }

    override fun setRecord(record: AdBannerInfo?) {
        // A non-null record that is not an AdBusinessInfo throws ClassCastException. After the
        // cast, sourceType becomes 1 for the brain-ad type and 0 for the four other listed types.
        // A null record, a null source type or an unlisted one leaves sourceType unchanged.
        businessInfo = record as AdBusinessInfo?
        businessInfo?.getBusinessSourceType()?.let {
            when (it) {
                "business_from_type_hos_app" -> {
                    sourceType = 0
                }

                "business_from_type_brain_ad" -> {
                    sourceType = 1
                }
                "suggest_download_business" -> {
                    sourceType = 0

                }
                "business_from_type_folder_recommend" -> {
                    sourceType = 0
                }
                "business_from_type_hot_folder" -> {
                    sourceType = 0
                }
            }
        }
    }

    override fun getType(): Int {
        return appWeight
    }

    override fun setType(type: Int) {
        appWeight = type
    }

    /**
     * sourceType starts at -1 unless a constructor argument, setRecord or setPriority changes it.
     */
    override fun getPriority(): Int  {
        return sourceType
    }

    override fun getHidden(): Boolean  {
        return isUpdateVersion
    }

    override fun setHidden(hidden: Boolean)  {
       isUpdateVersion = hidden
    }

    override fun getFolderIdValue(): Int? {
        return redHotColor
    }

    override fun setFolderIdValue(folderId: Int?) {
        redHotColor = folderId
    }

    override fun setLastUsedTime(lastUseTime: Long)  {
        installTime =lastUseTime

    }

    override fun setUpdateTime(updateTime: Long)  {
        this.version = updateTime

    }

    override fun setPriority(priority: Int)  {
        sourceType =priority
    }

    /**
     * usedTime is read only here, in copy and in toString.
     */
    override fun getUsedTimeMillis(): Long {
        return usedTime
    }

    override fun setUsedTimeMillis(usedTimeMillis: Long) {
        usedTime = usedTimeMillis
    }

    /**
     * This returns the numeric className field, unlike getClassName, which returns text taken from
     * componentName.
     */
    override fun getClassNameValue(): Int {
        return className
    }

    /**
     * Arguments follow the constructor's order. The nested downloadInfo and businessInfo are
     * cloned rather than shared, while pendingFlag is not passed.
     */
    override fun copy(): AppResource2 {
        return AppResource(
            componentName,
            appName,
            packageName,
            appIconHashKey,
            intent,
            profileId,
            className,
            sourceType,
            appType,
            usedTime,
            isRedHot,
            redHotColor,
            unReadNumber,
            installTime,
            lastUpdated,
            version,
            downloadInfo?.clone(),
            sortOrder,
            isUpdateVersion,
            businessInfo?.clone(),
            isChildModeAndDisableApp,
            appWeight
        )
    }

    override fun getIcon(): FieldSize  {
       // Every call returns a new FieldSize(1).
       return FieldSize(1)
    }

    override fun setSortIndex(sortIndex: Int?)  {
        unReadNumber =sortIndex
    }

    /**
     * getLabel may still replace this name while a download status applies.
     */
    override fun setLabel(name: String)  {
        appName = name
    }

    /**
     * Creation times are compared only on whether they are zero. For example, if both are nonzero,
     * or both are zero, the cache keys are compared. If this entry has installTime 100 and the
     * other has 0, only the package names are compared.
     */
    override fun isSameApp(other: AppResource2): Boolean {
        return if (getCreateTime() == 0L && other.getCreateTime() == 0L || getCreateTime() != 0L && other.getCreateTime() != 0L) {
            cacheKeyByUserId() == other.cacheKeyByUserId()
        } else {
            packageName == other.packageName()
        }
    }

    override fun formatLabel(pkgWildcard: Boolean): String {
        return when(pkgWildcard) {
            true -> "$componentName/$className"
            false -> when (packageName) {
                "com.hihonor.contacts" -> "$componentName/$className"
                else -> "$packageName/.*/$className"
            }
        }
    }

    /**
     * The result is false only when isRedHot is non-null and equals userId, and the sort index and
     * folder id both match. Any difference, or a null isRedHot, gives true.
     */
    override fun matchesFilter(userId: Int, folderId: Int?, folderIndex: Int?): Boolean {
        val currentUserId = getUserId()
        if (currentUserId != null && currentUserId == userId && getSortIndex() == folderIndex && getFolderIdValue() == folderId) {
            return  false
        }
        return true
    }

    /**
     * installTime is not compared directly, but getIconUrl depends on it. Entries on different
     * sides of installTime 0 can therefore differ through the icon URL.
     */
    final override fun equals(other:Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (other !is AppResource) return false
        if (this.getIconUrl() != other.getIconUrl()) return false
        if (this.profileId != other.getTypeCode()) return false
        if (componentName != other.componentName) return false
        if (redHotColor != other.getFolderIdValue()) return false
        if (unReadNumber != other.getSortIndex()) return false
        if (downloadInfo !=other.downloadInfo) return false
        if  (businessInfo != other.businessInfo) return false
        if  (isRedHot != other.isRedHot) return false
        if (appName != other.appName) return false
        if  (packageName != other.packageName) return false
        if  (intent != other.intent) return false
        if  (version != other.version) return false
        if  (pendingFlag.get() != other.pendingFlag.get()) return false
        if  (isChildModeAndDisableApp != other.isChildModeAndDisableApp) return false
        return true
    }

    /**
     * Every field hashed here is also compared in equals, so equal objects produce equal hashes. A
     * null intent, downloadInfo or businessInfo hashes to 0 through Kotlin's nullable hashCode.
     */
    final override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + intent.hashCode()
        result = 31 * result + getIconUrl().hashCode()
        result = 31 * result + downloadInfo.hashCode()
        result = 31 * result + businessInfo.hashCode()
        result = 31 * result + profileId.hashCode()
        result = 31 * result + componentName.hashCode()
        result = 31 * result + redHotColor.hashCode()
        result = 31 * result + unReadNumber.hashCode()
        result = 31 * result + isRedHot.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + isChildModeAndDisableApp.hashCode()
        return result
    }

    /**
     * The output includes cacheKeyByUserId and the private fields, which helps show why two
     * entries match or differ.
     */
    final override fun toString(): String {
        return "AppResource(appName=$appName, packageName=$packageName cacheKeyByUserId=${cacheKeyByUserId()} appIconHashKey=$appIconHashKey installTime=$installTime version=$version profileId=$profileId sourceType=$sourceType appType=$appType usedTime=$usedTime redHotColor=$redHotColor isRedHot=$isRedHot unReadNumber=$unReadNumber lastUpdated=$lastUpdated intent=$intent appWeight=$appWeight  downloadInfo $downloadInfo businessInfo=$businessInfo isChildModeAndDisableApp=$isChildModeAndDisableApp) isUpdateVersion $isUpdateVersion"
    }
}
