/*
 * Exercises the express module's stores in its own process: the search history DAO and the use
 * case over it, the express source table, and the list repository's in-memory parcel cache. The
 * tests that use a shared store clear it first, so rows left by another test can't change the
 * counts. The source table uses an in-memory Room database of its own.
 */
package com.hihonor.express

import androidx.room.Room
import com.hihonor.express.data.database.db.ExpressSourceDb
import com.hihonor.express.data.database.db.SearchHistoryDb
import com.hihonor.express.data.database.enetity.ExpressSourceEntity
import com.hihonor.express.data.database.enetity.SearchHistoryEntity
import com.hihonor.express.data.database.enetity.toDomainModel
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.service.ExpressListRepositoryImpl
import com.hihonor.express.data.network.service.ExpressRetrofitService
import com.hihonor.express.data.network.service.SearchRepositoryImpl
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import unnamed.SearchHistoryUseCase

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:express")
class ExpressDatabasesTest {

    @Test
    fun aNewSearchWordPushesOutTheOldest() = runBlocking {
        val dao = SearchHistoryDb.getInstance().searchHistoryDao()
        dao.deleteAll()
        dao.insert(SearchHistoryEntity(searchWord = "SF1", insertTime = 1L))
        dao.insert(SearchHistoryEntity(searchWord = "YT2", insertTime = 2L))
        // With SF1 and YT2 stored, deleteAndInsert of ZT3 keeps the count at 2: SF1, the entry
        // with the lowest insertTime, goes out and ZT3 comes in.
        dao.deleteAndInsert(SearchHistoryEntity(searchWord = "ZT3", insertTime = 3L))
        assertEquals(2, dao.getSearchHistoryCount())
        assertNull(dao.queryHistoryBySearchWord("SF1"))
    }

    @Test
    fun theSearchPageKeepsEachWordOnceAndSkipsBlankOnes() = runBlocking {
        val useCase = SearchHistoryUseCase(SearchRepositoryImpl.instance)
        useCase.clearSearchHistory()
        // A repeated word and a whitespace-only word add nothing, so one entry is left.
        useCase.insertSearchWord("SF1")
        useCase.insertSearchWord("SF1")
        useCase.insertSearchWord("  ")
        assertEquals(1, useCase.getSearchHistoryCount())
    }

    @Test
    fun cachedSourcesComeBackWithTheirIconsAndCities() = runBlocking {
        // A fresh in-memory database needs no clearing and is closed at the end of the test.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ExpressSourceDb::class.java).build()
        val dao = db.getExpressSourceDao()
        dao.insertExpressSources(listOf(ExpressSourceEntity("SF", "{\"large\":{\"url\":\"https://x/sf.png\"}}", "sf",
            "[{\"adCode\":\"110000\",\"name\":\"Beijing\"}]")))
        val source = dao.getExpressSourceList()!!.single().toDomainModel()
        assertEquals("https://x/sf.png", source.icon?.large?.url)
        assertEquals("110000", source.cities?.single()?.adCode)
        db.close()
    }

    @Test
    fun deletingAParcelListedTwiceKeepsTheOtherParcels() = runBlocking {
        val repository = ExpressListRepositoryImpl.getInstance(ExpressRetrofitService::class.java)
        val cached = repository.getExpressFromMemory()
        cached.clear()
        // SF1 appears twice in the cache; deleting it should remove both copies and keep YT2 and
        // ZT3 in their order.
        cached.addAll(listOf("SF1", "YT2", "SF1", "ZT3").map { CardListBeanItem(trackingNo = it) })
        repository.deleteSingleExpress("SF1")
        assertEquals(listOf("YT2", "ZT3"), repository.getExpressFromMemory().map { it.trackingNo })
    }
}
