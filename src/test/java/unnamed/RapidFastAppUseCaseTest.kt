/*
 * Seeds the quick-app tables exposed by FastAppDiModule.fastAppDatabase, runs RapidFastAppUseCase
 * over a RapidServiceRepositoryImpl and checks which service ids each local read returns. The
 * tests share that database, so each one deletes the rows it inserted once its asserts pass. The
 * recent read is expected to order rows by their time string, newest first.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The floor's rapid use case over the repository that MixedFastAppManager builds
 * (RapidFastAppUseCaseFactory): "more" (cold) and CTR services come each from their own table of the
 * quick-app database, rows without a service id left out.
 */
@RunWith(StartExample.Runner::class)
class RapidFastAppUseCaseTest {
    @Test
    fun coldAndCtrServicesComeFromTheirOwnTables() = runBlocking {
        val dao = FastAppDiModule.fastAppDatabase
        // Of these two cold rows only cold1 is expected back; the second has an empty service id.
        dao.insertColdFastApps(
            listOf(
                ColdFastAppEntity("cold1", null, 0, null, null, null, "Weather", "c", null, null, null, null, null, "6"),
                ColdFastAppEntity("", null, 1, null, null, null, "Blank", "c", null, null, null, null, null, "6")
            )
        )
        dao.insertCtrFastApps(
            listOf(CtrFastAppEntity("ctr1", null, 0, null, null, null, "Taxi", "c", null, null, null, null, null, "3"))
        )
        val useCase = RapidFastAppUseCase(RapidServiceRepositoryImpl())

        val cold = useCase.localRapidCold()
        val ctr = useCase.localRapidCtr()

        assertTrue(cold.toString(), cold is RapidFastAppUseCase.RapidResult.LocalSuccess)
        assertEquals(listOf("cold1"), (cold as RapidFastAppUseCase.RapidResult.LocalSuccess).data.map { it.serviceId })
        assertTrue(ctr.toString(), ctr is RapidFastAppUseCase.RapidResult.LocalSuccess)
        assertEquals(listOf("ctr1"), (ctr as RapidFastAppUseCase.RapidResult.LocalSuccess).data.map { it.serviceId })
        dao.deleteAllColdFastApps()
        dao.deleteAllCtrFastApps()
    }

    @Test
    fun recentServicesComeNewestFirstWithANoonClick() = runBlocking {
        val dao = FastAppDiModule.fastAppDatabase
        // Cleared before inserting as well, so rows left behind by an earlier run cannot change
        // the expected order.
        dao.deleteAllRapidTimes()
        // Both rows share a date, and 12:30:00 is later than 09:00:00, so noon is expected ahead
        // of morning.
        dao.insertRapidTimes(
            listOf(
                RapidTimeEntity("morning", "", "2024-05-01 09:00:00", null, null, "Bus", null, "mru", null),
                RapidTimeEntity("noon", "", "2024-05-01 12:30:00", null, null, "Lunch", null, "mru", null)
            )
        )

        val recent = RapidFastAppUseCase(RapidServiceRepositoryImpl()).localRapidRecent()

        assertTrue(recent.toString(), recent is RapidFastAppUseCase.RapidResult.LocalSuccess)
        assertEquals(listOf("noon", "morning"), (recent as RapidFastAppUseCase.RapidResult.LocalSuccess).data.map { it.serviceId })
        dao.deleteAllRapidTimes()
    }
}
