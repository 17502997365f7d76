package unnamed

import com.hihonor.servicecore.utils.NumberUtils

/**
 * With no existedId argument the id is 0, a new row. The download fields fall back to zero or
 * empty values when there is no download info. The download id is the package name only while
 * download info exists.
 */
fun AppResource.toCacheModel(existedId: Long? = null): LocalInstallAppEntity {
    return LocalInstallAppEntity(
        existedId ?: 0L,
        this.componentName,
        this.packageName,
        this.intent,
        this.appName,
        this.sortOrder,
        this.installTime,
        this.lastUpdated,
        this.version,
        this.appIconHashKey,
        this.profileId,
        this.className,
        this.appType,
        if (this.downloadInfo == null) "" else this.packageName,
        this.downloadInfo?.progress ?: 0F,
        this.downloadInfo?.downloadState ?: 0,
        this.downloadInfo?.iconUri ?: "",
        this.downloadInfo?.localDownloadFileName ?: "",
        this.downloadInfo?.downloadLastModified ?: 0L,
        this.downloadInfo?.downloadAppType ?: 0,
        if (this.downloadInfo == null) "0" else this.downloadInfo?.downloadFirstCreateTime.toString()
    )
}

fun LocalInstallAppEntity.toEntity(): AppResource {

    // An installed app whose download status is -1, or whose row holds no download id, has no
    // download info. Any other installed app keeps its download info, with the status forced to -1.
    val downloadInfo = if (this.installTime > 0L && (this.downloadStatus == -1 || this.downloadAppId.isEmpty())) null else {
        DownloadInfo(
            packageName = this.downloadAppId,
            progress = this.downloadProgress,
            downloadState = if (this.installTime > 0L) -1 else this.downloadStatus,
            iconUri = this.downloadUrl ?: "",
            appName = this.label ?: "",
            downloadAppType = this.downloadAppType,
            downloadFirstCreateTime = NumberUtils.toLongSafely(this.downloadFirstCreateTime) ?: 0L,
            downloadLastModified = this.downloadLastModified,
            localDownloadFileName = this.localDownloadFileName
        )
    }

    return AppResource(
        componentName = this.componentName,
        appName = this.label ?: "",
        packageName = this.packageName,
        appIconHashKey = this.iconFileName,
        intent = this.intent,
        profileId = this.profileId,
        className = this.userId,
        installTime = this.installTime,
        lastUpdated = this.lastUpdated,
        version = this.version,
        downloadInfo = downloadInfo,
        sortOrder = this.itemType,
        appType = this.appType
    )
}
