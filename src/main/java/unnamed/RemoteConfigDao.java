/*
 * Room data access for the RemoteConfigs table: inserts ConfigItem rows and replaces rows whose
 * key clashes, deletes every row, or reads all rows back.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.hm.remoteconfigcore.db.ConfigItem;

import java.util.List;

@Dao
public interface RemoteConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConfigs(List<ConfigItem> configs);

    @Query("DELETE FROM RemoteConfigs")
    void clear();

    @Query("SELECT * FROM RemoteConfigs")
    List<ConfigItem> getAll();
}
