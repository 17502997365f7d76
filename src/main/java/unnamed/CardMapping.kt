package unnamed

import com.hihonor.servicecore.utils.NumberUtils

/**
 * With no installTime argument the first field is 0. The download fields fall back to zero or
 * empty values when there is no download info. The download id is the package name only while
 * download info exists.
 */
fun AppResource.toCacheModel(installTime: Long? = null): LocalInstallAppEntity {
    return LocalInstallAppEntity(
        installTime ?: 0L,
        this.rawComponentName,
        this.packageNameField,
        this.intentField,
        this.appNameField,
        this.sortOrder2,
        this.installTimeField,
        this.lastUpdatedTime,
        this.createdTime,
        this.profileIdValue,
        this.classNameField,
        this.versionField,
        this.appTypeField,
        if (this.downloadInfoField == null) "" else this.packageNameField,
        this.downloadInfoField?.progressValue ?: 0F,
        this.downloadInfoField?.downloadStatus ?: 0,
        this.downloadInfoField?.iconUriValue ?: "",
        this.downloadInfoField?.title ?: "",
        this.downloadInfoField?.lastModified ?: 0L,
        this.downloadInfoField?.appType ?: 0,
        if (this.downloadInfoField == null) "0" else this.downloadInfoField?.firstCreateTime.toString()
    )
}

fun LocalInstallAppEntity.toEntity(): AppEntity {

    // An installed app whose download status is -1 has no download info. Any other installed app
    // keeps its download info, with the status forced to -1.
    val downloadInfo = if (this.installTime > 0L && this.downloadStatus == -1) null else {
        DownloadInfo(
            downloadAppId = this.downloadAppId,
            progressValue = this.downloadProgress,
            downloadStatus = if (this.installTime > 0L) -1 else this.downloadStatus,
            iconUriValue = this.localDownloadFileName ?: "",
            title = this.label ?: "",
            appType = this.downloadAppType,
            firstCreateTime = NumberUtils.toLongSafely(this.downloadFirstCreateTime) ?: 0L,
            lastModified = this.downloadLastModified,
            progressType = this.downloadUrl
        )
    }

    return AppResource(
        rawComponentName = this.componentName,
        appNameField = this.label ?: "",
        packageNameField = this.packageName,
        intentField = this.intent,
        profileIdValue = this.profileId,
        classNameField = this.userId,
        installTimeField = this.installTime,
        lastUpdatedTime = this.lastUpdated,
        versionField = this.version,
        downloadInfoField = downloadInfo,
        createdTime = this.createdTime,
        appTypeField = this.appType
    )
}
