package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @description 卡片的id集合
 */
@Entity(tableName = "cardIds")
data class CardIdEntity(
    @PrimaryKey
    val cardId: String
)
