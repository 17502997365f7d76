/*
 * Room row of the smartSpacePermanents table, with createTime as the primary key; every column is
 * nullable and defaults to null, and the other columns describe a widget or card.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "smartSpacePermanents")
data class SmartSpacePermanentEntity(
    @PrimaryKey val createTime: Long? = null,
    val label: String? = null,
    val cardType: String? = null,
    val cardSize: String? = null,
    val widgetPackageName: String? = null,
    val widgetClassName: String? = null,
    val jsUrl: String? = null,
    val serviceKey: String? = null,
    val operateDesc: String? = null
)
