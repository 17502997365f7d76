/*
 * Stores the express source list in express_source_list: a batch insert replaces rows that
 * conflict on key, a query returns all rows, and deleteAll clears the table.
 */
package com.hihonor.express.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.express.data.database.enetity.ExpressSourceEntity

@Dao
interface IExpressSourceDao {

    @Insert(entity = ExpressSourceEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExpressSources(sources: List<ExpressSourceEntity>)

    /**
     * The return type is nullable, so callers handle null as well as an empty list.
     */
    @Query("SELECT * FROM express_source_list")
    suspend fun getExpressSourceList(): List<ExpressSourceEntity>?

    @Query("DELETE FROM express_source_list")
    suspend fun deleteAll()

}
