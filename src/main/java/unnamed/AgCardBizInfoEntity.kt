package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * AgCardInfos业务属性实体类
 */
@Entity(tableName = "agCardBizInfo")
data class AgCardBizInfoEntity(
    @PrimaryKey
    val cardId: String,
    val agCardAppInfos: String?,
    val assDeeplink: String?,
    val redDotConfig: String?,
    val sourceType: String?,
    val refreshTime: String?
)
