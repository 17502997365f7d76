package com.hihonor.intelligent.feature.fastapp.data.database.model

import android.annotation.SuppressLint
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.servicecore.utils.parseSafely
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 记录轻服务点击时间的数据库实体（表 rapid_apps_time）。
 *
 * 可转换为 icon_service / mru / serviceId 的 MultiDataSource。
 *
 * @property serviceId 轻服务的唯一标识符。
 * @property clickTime 点击时间（yyyy-MM-dd HH:mm:ss 格式）。
 * @see MultiDataSource
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "rapid_apps_time")
data class RapidTimeEntity(
    @PrimaryKey
    val serviceId: String,
    val serviceUid: String?,
    var clickTime: String,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val brandName: String?,
    val clickSource: String?,
    val actionList: String?
) {
    /**
     * 将 clickTime（yyyy-MM-dd HH:mm:ss 格式）转换为毫秒时间戳
     */
    @SuppressLint("SimpleDateFormat")
    fun getClickTimeMillis(): Long {
        // A new SimpleDateFormat is built on every call because instances are not thread-safe.
        // Parsing uses the device's default time zone, so the same clickTime string gives
        // different millis in different zones.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parseSafely(clickTime)

        // As a result, a clickTime that cannot be parsed is ranked as the most recent click.
        return date?.time ?: Date().time // 如果转换失败，使用当前时间
    }

    /**
     * 以 icon_service、mru 与 serviceId 创建 MultiDataSource 实例，时间取点击时间。
     */
    fun createMultiDataSource(): MultiDataSource = MultiDataSource(
        "icon_service",
        "mru",
        serviceId,
        null,
        getClickTimeMillis(),
        1
    )
}
