/*
 * One Room row of phone card data, keyed by its source.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "content_card_phone_data")
data class DataEntity(
    @PrimaryKey
    val dataSource: String, // 这条数据在数据库中保存的来源
    val cardCode: String = "phone_module",
    val data: String? = null, // 卡片数据描述
)
