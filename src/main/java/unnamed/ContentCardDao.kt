/*
 * Room data access for three content-card tables: secondary push rows, addressed in queries by
 * familyId; phone card data, grouped by dataSource; and exposure records. Every insert uses
 * REPLACE, so a row whose key already exists is overwritten rather than rejected. The reads return
 * whole tables with no ordering, and Room yields an empty list for an empty table.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ContentCardDao {
    @Insert(
        onConflict = OnConflictStrategy.REPLACE,
        entity = PhoneCardSecondaryPush::class
    )
    suspend fun insertSecondaryPush(phoneCardSecondaryPush: PhoneCardSecondaryPush)

    @Query("SELECT * FROM phone_card_secondary_push")
    suspend fun getSecondaryPush(): List<PhoneCardSecondaryPush>?

    @Query("UPDATE phone_card_secondary_push set redDotState = :newRedDotState WHERE familyId = :familyId")
    suspend fun updateRedDotState(familyId: String, newRedDotState: Int)

    /**
     * Removes every row whose familyId is in idList; ids that match no row are ignored.
     */
    @Query("Delete FROM phone_card_secondary_push WHERE familyId IN (:idList) ")
    suspend fun deleteSecondaryPushByFamilyIds(idList: List<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = DataEntity::class)
    suspend fun insertPhoneCardData(data: DataEntity)

    @Query("SELECT * FROM content_card_phone_data")
    suspend fun getPhoneCardData(): List<DataEntity>?

    @Query("Delete from content_card_phone_data where dataSource = :dataSource")
    suspend fun deleteData(dataSource: String)

    /**
     * Batch form of the REPLACE insert; each conflicting record in the list replaces its stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = ExpoRecordEntity::class)
    suspend fun insertExposureRecords(phoneCardDatas: List<ExpoRecordEntity>)

    @Query("SELECT * FROM content_card_exposure_record")
    suspend fun getExposureRecords(): List<ExpoRecordEntity>?

    @Query("Delete from content_card_exposure_record")
    suspend fun deleteAllExposureRecords()
}
