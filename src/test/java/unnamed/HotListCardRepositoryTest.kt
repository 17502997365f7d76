/*
 * Tests the hot list card repository against a real Room database and the process-wide package
 * lists of HotListPackageManager, and the placeholder row height in BuzzwordsAdapter2. The
 * repository test stores an answer for list type 0 and reads it back with only the installed
 * boards. It then stores an expired row and sees the row deleted and answered as nothing stored.
 */
package unnamed

import android.widget.FrameLayout
import androidx.room.Room
import com.hihonor.intelligent.feature.hotlistcard.data.database.HotListDataBase
import com.hihonor.intelligent.feature.hotlistcard.data.manager.HotListPackageManager
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.AggBizBody
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BoardListJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HotListCardRepositoryTest {

    @After
    fun tearDown() {
        // HotListPackageManager's package lists outlive a single test, so each test empties them
        // to keep its packages from reaching the next test.
        HotListPackageManager.hotListPackages.clear()
        HotListPackageManager.installedHotListPackages.clear()
    }

    @Test
    fun storedListIsReadBackWithoutUninstalledBoardsAndAnExpiredOneIsDropped() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val dao = Room.databaseBuilder(app, HotListDataBase::class.java, "hot_list.db")
            .allowMainThreadQueries().build().getHotListDao()
        val boards = listOf(BoardListJson(pkgName = "com.a", boardName = "A"),
            BoardListJson(pkgName = "com.gone", boardName = "Gone"))
        // Stored as fetchItemSnapshot stores a server answer for list type 0.
        dao.insert(AggBizBody(rule = "r1", maxBoardNum = 2, boardList = boards).toAggResponseWithCode(0))
        HotListPackageManager.hotListPackages += listOf("com.a", "com.gone")
        // Both packages are hot list packages, but only com.a is installed, so the Gone board is
        // expected to be filtered out when the list is read.
        HotListPackageManager.installedHotListPackages += "com.a"
        val repository = HotListCardRepository()
        // Room refuses the main thread; the view models call the repository off it.
        suspend fun fetch(type: Int) = withContext(Dispatchers.IO) { repository.fetchItem(type) }

        val stored = fetch(0)
        // Result code "1" marks a stored answer and "3" marks nothing stored; list type 1 was
        // never inserted, so it gets "3".
        assertEquals("1", stored.resultCode)
        assertEquals(listOf("A"), stored.boardList!!.map { it.boardName })
        assertEquals("3", fetch(1).resultCode)

        // A row older than a day is expired: deleted, and answered as nothing stored.
        dao.insert(HotListEntity(0, "r1", 2, boards, null, System.currentTimeMillis() - 2 * 86400000L))
        assertEquals("3", fetch(0).resultCode)
        assertTrue(dao.getByType(0).isEmpty())
    }

    /** A medium card's placeholder rows each take a quarter of the list area's height. */
    @Test
    fun mediumPlaceholderRowTakesAQuarterOfTheAreaHeight() {
        val adapter = BuzzwordsAdapter2("_M")
        adapter.setTextStyle(400)
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        // The expected 100 is a quarter of the 400 passed to setTextStyle.
        assertEquals(100, holder.itemView.layoutParams.height)
    }
}
