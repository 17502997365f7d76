/*
 * Exercises two Room databases built in memory, so each test starts empty and leaves no file, and
 * runBlocking lets the suspend DAO calls run on the test thread.
 */
package com.hihonor.intelligent.feature.monitorlink.data

import androidx.room.Room
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.MonitorLinkEventEntity
import unnamed.MonitorLinkInfoEntity

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class MonitorLinkDataBaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eventsAreKeptByTimeStampUntilReported() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, MonitorLinkEventDataBase::class.java).build()
        val dao = db.getMonitorLinkEventDao()
        dao.insert(MonitorLinkEventEntity(1L, "a"))
        dao.insert(MonitorLinkEventEntity(2L, "b"))
        // Same time stamp as "a": the row count stays at 2, so "c" replaces "a" rather than adding
        // a row.
        dao.insert(MonitorLinkEventEntity(1L, "c"))
        assertEquals(2, dao.getDataSize())
        // With rows b(2) and c(1), deleting time stamp 1 leaves only "b".
        dao.deleteByTimeStamp(1L)
        assertEquals(listOf("b"), dao.getAll().map { it.url })
        db.close()
    }

    @Test
    fun linksAreReplacedAsAWhole() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, MonitorLinkInfoDataBase::class.java).build()
        val dao = db.getMonitorLinkInfoDao()
        // Both entities share service id "s1", so the second replaces the first and one row with
        // source "s0" remains.
        dao.insert(listOf(MonitorLinkInfoEntity("s1", null, "[]"), MonitorLinkInfoEntity("s1", "s0", null)))
        assertEquals("s0", dao.getAll()?.single()?.sourceServiceId)
        // deleteAll empties the table, so the size reads 0.
        dao.deleteAll()
        assertEquals(0, dao.getDataSize())
        db.close()
    }
}
