package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A festival or solar term's pictures in the schedule card's database, one row per material key. */
@Entity(tableName = "content_card_schedule_data")
data class CalendarDataEntity(
    @PrimaryKey val materialKey: String,
    val smallPicUrl: String,
    val smallUnfoldPicUrl: String,
    val middlePicUrl: String,
    val middleUnfoldPicUrl: String,
    val bigPicUrl: String,
    val bigUnfoldPicUrl: String,
)
