/*
 * Room entity storing a badge number or text and a dot colour for each app.
 */
package unnamed

import androidx.room.Entity

/**
 * description : 未读数字/红点数据库实体
 */
@Entity(
    tableName = "unread_number_reddot",
    primaryKeys = ["packageName", "userId"]
)
/**
 * The key is packageName and userId together, so each user has one row per package.
 */
data class UnReadNumberOrRedDotEntity(
    val packageName: String,
    val className: String,
    val userId: Int,
    val badgeNumber: Int,
    val badgeText: String?,
    val dotColor: String?
)
