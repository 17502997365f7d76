/*
 * Defines the Room table local_installed_apps. Each row holds a locally installed app's identity,
 * label, icon file and profile and user ids, together with the state of its download task:
 * progress, status, URL and local file name.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room generates id on insert, so new rows can pass 0; installTime, downloadProgress and
 * downloadStatus are var and can change later.
 */
@Entity(tableName = "local_installed_apps")
data class LocalInstallAppEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,        //本地应用主键自增
    val componentName: String,                            // 全名： "com.example.app/.MainActivity"
    val packageName: String,                              // 完整名称例如："com.example.app"
    val intent: String?,
    val label: String?,                                   //相当于AppName
    val itemType: Int,
    var installTime: Long,
    val lastUpdated: Long,
    val version: Long,
    val iconFileName: String,
    val profileId: Int,
    val userId: Int,
    val appType: Int,
    val downloadAppId: String,                            // 在下载应用表中的id
    var downloadProgress: Float,                          // 下载进度
    var downloadStatus: Int,                              // 下载状态
    val downloadUrl: String?,                             // 下载地址
    val localDownloadFileName: String,
    val downloadLastModified: Long,
    val downloadAppType: Int,
    val downloadFirstCreateTime: String,                  //下载任务首次创建时间戳字符串

    )
