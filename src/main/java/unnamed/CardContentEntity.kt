package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored card content (table cardContents): one row per card class name. CardContentDao reads
 * the rows as CardContent.
 */
@Entity(tableName = "cardContents")
data class CardContentEntity(
    @PrimaryKey val className: String,
    val content: String
)
