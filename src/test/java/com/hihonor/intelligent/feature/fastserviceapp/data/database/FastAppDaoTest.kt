/*
 * Exercises the quick-app Room DAO against an in-memory database that is closed after each test.
 * One test covers storage by category, a conflicting insert and deletion by category code. The
 * other covers the ordered custom list built from rapid entries and its reset.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FastAppDaoTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own empty in-memory
     * database.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), FastAppDatabase::class.java
    ).build()
    private val dao = db.apps()

    @After
    fun close() = db.close()

    /**
     * Fills only id, name, category and a trailing "[]" field; every other column is null.
     */
    private fun app(id: String, category: String, name: String) =
        FastAppEntity(id, null, null, name, category, null, null, null, null, null, null, "[]")

    @Test
    fun appsAreStoredPerCategoryAndTheFirstCopyWins() = runBlocking {
        dao.insertFastApps(listOf(app("s1", "c1", "Taxi"), app("s2", "c2", "Weather")))
        // A second insert with id s1 leaves the first row, Taxi, in place, so the earlier copy is
        // kept.
        dao.insertFastApp(app("s1", "c1", "Other"))
        assertEquals(listOf("Taxi"), dao.getFastAppByCateGory("c1").map { it.serviceName })
        // The argument is a category code: deleting c1 removes s1 and keeps s2, which is in c2.
        dao.deleteFastAppsById("c1")
        assertNull(dao.getFastAppByService("s1"))
        assertEquals("Weather", dao.getFastAppByService("s2")?.serviceName)
    }

    @Test
    fun diyAppsComeInTheirOrderUntilReset() = runBlocking {
        // The query's filter and ordering over the three number fields decide that b is left out
        // and that c comes before a, as the expected list fixes.
        dao.insertRapidFastApps(
            listOf(RapidEntity("a", 0, 0, 2), RapidEntity("b", 1, 0, 0), RapidEntity("c", 0, 1, 1))
        )
        assertEquals(listOf("c", "a"), dao.getFastDiyApp()?.map { it.serviceId })
        dao.resetFastDiyApp()
        // After the reset the query returns an empty list, not null, so size reads 0.
        assertEquals(0, dao.getFastDiyApp()?.size)
    }
}
