/*
 * Room row in recommend_pos_fast_apps: one JSON payload per unique recordTime.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recommend_pos_fast_apps")
class RecommendPosFastApp(
    @PrimaryKey
    val recordTime: String,
    val dataJson: String
)
