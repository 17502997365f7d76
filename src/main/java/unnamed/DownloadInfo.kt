/*
 * Holds the mutable state of one app download, including package, progress, state, icon URI, name,
 * type, timestamps and local file name. It implements ScheduleData by mapping that interface's
 * generic accessors onto these fields: getRatio and setScale use progress, getStatus and setLevel
 * use downloadState, getSummary and setCategory use iconUri, getTitle and setLabel use
 * localDownloadFileName, and getStartTime and getEndTime use the two timestamps. equals and
 * hashCode use the same six fields, clone gives a field-by-field copy, and toRecord wraps the live
 * instance in an AppResource.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class DownloadInfo(
    val packageName: String,
    var progress: Float,
    var downloadState: Int,
    var iconUri: String,
    var appName: String = "",
    val downloadAppType: Int,
    var downloadFirstCreateTime: Long = 0L,
    @Volatile var downloadLastModified: Long = 0L,
    var localDownloadFileName: String = "",
) : Cloneable, ScheduleData {
    /**
     * 初始化文件名称
     */
    fun initLocalFileName() {
        // The constructor default leaves localDownloadFileName empty until this method or setLabel
        // fills it.
        localDownloadFileName = AndroidUtil3.createFileNameByPackageName(packageName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            Logger.d("downloadinfo equals ===")
            return true
        }
        // The exact class is compared, and a null other fails here because other?.javaClass is
        // then null.
        if (DownloadInfo::class.java != other?.javaClass) {
            Logger.d("downloadinfo not equals javaClass")
            return false
        }
        // Equality compares appName, packageName, iconUri, progress, downloadState
        // and downloadLastModified; downloadAppType, downloadFirstCreateTime and
        // localDownloadFileName are ignored.
        val o = other as DownloadInfo
        val equal = appName == o.appName && packageName == o.packageName && iconUri == o.iconUri &&
            progress.toBits() == o.progress.toBits() && downloadState == o.downloadState &&
            downloadLastModified == o.downloadLastModified
        return equal
    }

    override fun hashCode(): Int {
        var result = (appName?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (iconUri?.hashCode() ?: 0)
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + (downloadState?.hashCode() ?: 0)
        // Only the low 32 bits of the timestamp are kept, so 4294967296L (2^32) contributes 0,
        // like 0L does.
        result = 31 * result + (downloadLastModified?.toInt() ?: 0)
        return result
    }

    /**
     * level is the app type (a null level becomes 0); downloadInfo holds this instance, so later field changes show through the
     * record.
     */
    fun toRecord(level: Int?): AppResource {
        return AppResource(
            "",
            appName,
            packageName,
            profileId = 0,
            appType = level ?: 0,
            downloadInfo = this
        )
    }

    override fun toString(): String {
        return "packageName:$packageName downLoadState:$downloadState progress:$progress appName:$appName " +
            "downloadAppType:$downloadAppType downloadLastModified:$downloadLastModified downloadFirstCreateTime:" +
            "$downloadFirstCreateTime iconUri:$iconUri"
    }

    override public fun clone(): DownloadInfo {
        // The copy is shallow, but every field is a String or a primitive, so changing a var on
        // the copy leaves the original unchanged.
        return super.clone() as DownloadInfo
    }


    override fun setTimestamp(timestamp: Long) {
        // downloadLastModified is @Volatile, so a value written here is seen by another thread
        // that later calls getEndTime.
        downloadLastModified = timestamp
    }

    override fun getTitle(): String {
        return localDownloadFileName
    }

    override fun setScale(scale: Float) {
        progress = scale
    }

    override fun setLabel(localDownloadFileName: String) {
        this.localDownloadFileName = localDownloadFileName
    }

    override fun packageName(): String {
        return packageName
    }

    override fun getCount(): Int {
        // getCount returns downloadAppType rather than a count, and getStartTime returns
        // downloadFirstCreateTime.
        return downloadAppType
    }

    override fun getStartTime(): Long {
        return downloadFirstCreateTime
    }

    override fun getSummary(): String {
        return iconUri
    }

    override fun getStatus(): Int {
        return downloadState
    }

    override fun setCategory(iconUri: String) {
        this.iconUri = iconUri
    }

    override fun appName(): String {
        return appName
    }

    override fun getRatio(): Float {
        return progress
    }

    override fun setLevel(level: Int) {
        downloadState = level
    }

    override fun getEndTime(): Long {
        return downloadLastModified
    }
}
