/*
 * Treats remindPhone as a single stored entry: insert replaces on conflict, and getAll returns the
 * first row or null when the table is empty.
 */
package com.hihonor.express.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.express.data.database.enetity.RemindPhoneEntity

@Dao
interface IRemindPhoneDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(phoneBean: RemindPhoneEntity)

    @Query("SELECT * FROM remindPhone")
    suspend fun getAll(): RemindPhoneEntity?

    @Query("DELETE FROM remindPhone")
    suspend fun deleteAll()
}
