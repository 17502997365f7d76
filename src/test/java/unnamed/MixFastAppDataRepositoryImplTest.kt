/*
 * Stores a mixed quick-app list with one "operation" and one "recommend" resource in the quick-app
 * database and reads it back through the repository. Only the recommend item may come back, and
 * the table is emptied afterwards.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixedFastAppEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The mixed quick-app list that MixFastAppUseCase reads back from the quick-app database before it
 * asks the server.
 */
@RunWith(StartExample.Runner::class)
class MixFastAppDataRepositoryImplTest {
    @Test
    fun aListStoredMoreThanFourHoursAgoComesBackWithoutItsOperationItems() = runBlocking {
        val dao = FastAppDiModule.fastAppDatabase
        val data = """{"resources":[""" +
            """{"resource":{"baseInfo":{"sourceType":"operation","relativeId":"op"}}},""" +
            """{"resource":{"baseInfo":{"sourceType":"recommend","relativeId":"rec"}}}]}"""
        // The expected result keeps "rec" and drops the entry whose sourceType is "operation".
        dao.insertMixedFastApp(MixedFastAppEntity("0", data))

        val list = MixFastAppDataRepositoryImpl().getLocalMixFastAppData()

        // Mapping a null list gives null, so a null result also fails this equality.
        assertEquals(listOf("rec"), list?.map { it.fastAppInfo?.baseInfo?.relativeId })
        dao.deleteAllMixedFastApps()
    }
}
