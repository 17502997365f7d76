/*
 * Declares the Room operations on the express_list table, looked up and deleted by trackingNo.
 * Single and batch inserts overwrite conflicting rows, and two transactional helpers pair a delete
 * with an insert so both commit together.
 */
package com.hihonor.express.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.hihonor.express.data.database.enetity.ExpressEntity

@Dao
interface IExpressListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(expressEntity: ExpressEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: MutableList<ExpressEntity>)

    @Transaction
    suspend fun deleteAndInsert(oldTrackNo: String?, expressEntity: ExpressEntity) {
        // A null oldTrackNo makes this do nothing. Otherwise the old row is removed and the new
        // entity is written, and that entity may carry a different trackingNo.
        if (oldTrackNo != null) {
            deleteData(oldTrackNo)
            insert(expressEntity)
        }
    }

    @Transaction
    suspend fun deleteAllAndInsert(list: MutableList<ExpressEntity>) {
        // Replaces the whole table with the list; an empty list leaves the table empty.
        deleteAll()
        insert(list)
    }

    @Query("DELETE FROM express_list")
    suspend fun deleteAll()

    @Query("SELECT * FROM express_list")
    suspend fun getCardList(): List<ExpressEntity>

    @Query("SELECT * FROM express_list where trackingNo = :tracking")
    suspend fun getExpressItemByTracking(tracking: String): ExpressEntity?

    @Query("DELETE FROM express_list where trackingNo = :tracking")
    suspend fun deleteData(tracking: String)

    /**
     * Rows come back in ascending time order.
     */
    @Query("SELECT * FROM express_list Order By time")
    suspend fun sortByTime(): List<ExpressEntity>

}
