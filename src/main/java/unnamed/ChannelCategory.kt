/*
 * Maps one channel category to a row of the Room table channel_category, keyed by categoryId.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only categoryId and channel must be supplied, and channel is the only var, so it can be changed
 * after construction; every other column is nullable.
 */
@Entity(tableName = "channel_category")
data class ChannelCategory(
    @PrimaryKey val categoryId: String,
    val categoryTitle: String?,
    val categoryType: Int?,
    val categoryDrawId: String? = null,
    val categoryDrawVersion: Long? = null,
    val cpId: String? = null,
    val embededH5: String? = null,
    val strategyId: String? = null,
    val strategyValue: String? = null,
    val expId: String? = null,//实验ID
    val policyId: String? = null,
    val extInfo: String? = null,//扩展信息
    var channel: String,//当前频道ID
    val categoryVersion: Long? = null,
    val bizStrategiesDigest: String? = null,
    val sessionId: String? = null
)
