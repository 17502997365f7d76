/*
 * Gives Room access to phone_list. Inserts of one or many entities replace on conflict, getPhone
 * returns the row whose phone matches or null, and delete removes the row matching the given
 * entity's primary key.
 */
package com.hihonor.express.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.express.data.database.enetity.PhoneEntity

@Dao
interface IPhoneListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(phoneBeanList: PhoneEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(phoneBeanList: MutableList<PhoneEntity>)

    @Query("SELECT * FROM phone_list")
    suspend fun getPhoneList(): List<PhoneEntity>

    @Query("DELETE FROM phone_list")
    suspend fun deleteAll()

    @Query("SELECT * FROM phone_list where phone = :phoneNumber")
    suspend fun getPhone(phoneNumber: String): PhoneEntity?

    @Delete
    suspend fun delete(phoneBean: PhoneEntity)
}
