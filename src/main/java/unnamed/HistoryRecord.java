package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One short play in the watch history (ShortPlayDatabase's table short_play_history, whose columns
 * ShortPlayDatabase_Impl creates and validates): the play, its group, how many episodes it has, the
 * episode and order last watched and when.
 */
@Entity(tableName = "short_play_history")
public class HistoryRecord {
    @PrimaryKey
    public long shortPlayId;

    @ColumnInfo(name = "group_id")
    public long groupId;

    public int episodeCount;

    public long episodeId;

    public int order;

    @ColumnInfo(name = "timeStamp")
    public Long updateTime;

}
