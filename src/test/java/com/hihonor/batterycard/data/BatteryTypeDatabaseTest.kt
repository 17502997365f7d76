/*
 * Runs the battery card's Room table in memory. Two inserts for the same device name show that the
 * later row replaces the earlier one. The repository's database path yields a model for each
 * stored device, and clearing the table leaves nothing.
 */
package com.hihonor.batterycard.data

import androidx.room.Room
import com.hihonor.batterycard.data.database.BatteryTypeDatabase
import com.hihonor.batterycard.data.database.model.BatteryInfoEntity
import com.hihonor.batterycard.data.network.service.BatteryTypeRetrofitService
import com.hihonor.batterycard.data.preset.BatteryTypePresetService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The battery card's local type table (Room's BatteryTypeDatabase_Impl) as its repository reads it. */
@RunWith(RobolectricTestRunner::class)
class BatteryTypeDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aDeviceKeepsItsLatestRowUntilTheTableIsCleared() = runBlocking {
        // An in-memory database starts empty and leaves no file behind; it is closed at the end of
        // the test.
        val db = Room.inMemoryDatabaseBuilder(context, BatteryTypeDatabase::class.java).build()
        val dao = db.batteryType()
        dao.insertLocalBatteryInfo(listOf(BatteryInfoEntity("EAR A", "Ear", "1", null)))
        // EAR A is inserted again with showType "2", so the read by name must give "2" and not the
        // first row's "1".
        dao.insertLocalBatteryInfo(listOf(BatteryInfoEntity("EAR A", "Ear", "2", null), BatteryInfoEntity("PEN", null, "3", "pen")))
        assertEquals("2", dao.getLocalBatteryInfoByName("EAR A")?.showType)
        // The remote service throws if it is called, so the test also proves that
        // databaseAllBatteryAsync makes no request on this path.
        val remote = object : BatteryTypeRetrofitService {
            override suspend fun remoteAllBatteryTypeAsync() = error("the database path makes no request")
        }
        val models = BatteryTypeRepositoryImpl(remote, dao, BatteryTypePresetService()).databaseAllBatteryAsync()
        assertEquals(setOf("EAR A", "PEN"), models.map { it.deviceName }.toSet())
        dao.deleteAllLocalBatteryInfo()
        // isNullOrEmpty accepts either a null or an empty result from the DAO after the table is
        // cleared.
        assertTrue(dao.getAllBatteryInfo().isNullOrEmpty())
        db.close()
    }
}
