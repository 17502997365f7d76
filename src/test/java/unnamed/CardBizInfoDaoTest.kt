/*
 * Exercises the card business-info DAO against an in-memory Room database. A second insert with
 * the same card id replaces the earlier row, and a null refresh time reads back as null. A single
 * delete and then deleteAll each leave no row to fetch.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.agcard.data.database.AgCardDatabase
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class CardBizInfoDaoTest {

    /**
     * Only the card id and refresh time vary, and the deeplink is fixed so that a read can be
     * checked against it.
     */
    private fun entity(cardId: String, refreshTime: String?) =
        AgCardBizInfoEntity(cardId, "[]", "hiboard://ag", null, "1", refreshTime)

    @Test
    fun cardInfoIsReplacedByCardIdAndDeleted() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AgCardDatabase::class.java).build()
        val dao = db.agCardDao()
        dao.insert(entity("c1", "100"))
        dao.insert(entity("c2", null))
        // This uses the same id as the first insert, and "200" reads back below, so the newer row
        // wins instead of sitting beside the old one.
        dao.insert(entity("c1", "200"))
        assertEquals("200", dao.getRefreshTime("c1"))
        assertNull(dao.getRefreshTime("c2"))
        assertEquals("hiboard://ag", dao.getByCardId("c1")?.assDeeplink)
        dao.deleteByCardId("c1")
        assertNull(dao.getByCardId("c1"))
        dao.deleteAll()
        assertNull(dao.getByCardId("c2"))
        db.close()
    }
}
