package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BoardListJson
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.RedDotConfigJson

/**
 * Room table hot_list keyed by id; boards is the only mutable field, and boards and redDotConfig
 * need type converters to be stored.
 */
@Entity(tableName = "hot_list")
class HotListEntity(
    // The DAO's queries name this column type: it holds the list type that the row caches.
    @PrimaryKey
    @ColumnInfo(name = "type")
    val id: Int,
    val title: String?,
    val rank: Int?,
    var boards: List<BoardListJson>?,
    val redDotConfig: RedDotConfigJson?,
    val updateTime: Long,
) {

}
