package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkInfoResult.MonitorLinkInfoSuccess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The monitor-link manager's fetch (MonitorLinkManager.getMonitorLinkInfo): its use case asks the
 * monitor-link service (the local server that the board's GRS route points at) for the links to
 * inspect, over the App module's Retrofit, and stores them for the day. The manager itself, bound
 * by MonitorLinkModule, waits on the service page's "service_lifecycle" owner (the main page's
 * module, not in yet).
 */
@RunWith(StartExample.Runner::class)
class MonitorLinkUseCaseTest {
    @Test
    fun theLinksToInspectAreFetchedAndStored() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        LocalBoardServer.answer(
            "/track-service/v1/monitor/link/",
            """{"code":"0","success":true,"data":{"list":[{"serviceId":"svc-1","monitorConfigs":[]}]}}"""
        )
        val result = runBlocking { MonitorLinkUseCase(MonitorLinkRepositoryImp()).remoteMonitorLinkInfo() }

        val request = LocalBoardServer.awaitRequest("/track-service/v1/monitor/link/")
        assertTrue(request, request?.startsWith("POST ") == true && request.contains("serviceIds"))
        assertEquals(listOf("svc-1"), (result as MonitorLinkInfoSuccess).data.map { it.serviceId })
        assertEquals(1, runBlocking { AppStartupHelper.infoDao.getDataSize() })
    }
}
