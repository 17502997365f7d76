package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The short plays' watch history (ShortPlayDatabase's table short_play_history): one row a play,
 * newest first.
 */
@Dao
public interface ShortPlayHistoryDao {
    /**
     * Stores the play's row, replacing the one it had.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryRecord record);

    @Query("SELECT * FROM short_play_history ORDER BY timeStamp DESC LIMIT ?")
    List<HistoryRecord> queryLimit(int limit);

    @Query("SELECT * FROM short_play_history ORDER BY timeStamp DESC LIMIT ? OFFSET ?")
    List<HistoryRecord> queryByPage(int pageSize, int offset);

    @Query("SELECT * FROM short_play_history WHERE shortPlayId = ?")
    HistoryRecord queryByShortPlayId(long shortPlayId);

    @Query("SELECT COUNT(*) FROM short_play_history")
    int queryTotalCount();

    /**
     * @return the number of rows removed
     */
    @Query("DELETE FROM short_play_history")
    int deleteAll();
}
