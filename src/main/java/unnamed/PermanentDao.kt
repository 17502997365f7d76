/*
 * Room interface for the card mapping table: one batch insert, one call that empties the table,
 * and two lookups, one by shown package name and one by shown class name.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The card mapping table (permanentsMappingTable) of the permanent database; PermanentDaoImpl is
 * its Room implementation.
 */
@Dao
interface PermanentDao {
    /**
     * REPLACE overwrites a stored row that conflicts with an inserted one, so writing the same
     * entity again updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(permanents: List<PermanentMappingTableEntity>)

    @Query("DELETE FROM permanentsMappingTable")
    suspend fun deleteAll()

    @Query("SELECT * FROM permanentsMappingTable where showPackageName = :packageName")
    suspend fun getByShowPackageName(packageName: String): List<PermanentMappingTableEntity>

    /**
     * If several rows share the class name, Room returns the first one. If none does, it returns
     * null.
     */
    @Query("SELECT * FROM permanentsMappingTable where showClassName = :className")
    suspend fun getByShowClassName(className: String): PermanentMappingTableEntity?
}
