/*
 * Seeds GrsCacheManager with one app's synced route and checks that GrsManagerService2 resolves a
 * service URL from it.
 */
package unnamed

import com.hihonor.servicecore.grs.domain.model.AppInfo
import com.hihonor.servicecore.grs.domain.model.CountryInfo
import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.grs.domain.model.RootInfo
import com.hihonor.servicecore.grs.domain.model.ServiceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GrsManagerServiceTest {

    @Test
    fun serviceUrlComesFromTheSyncedRouteOfTheAppServiceCountryAndRoot() {
        // The cached app holds one service with two countries, each with its own ROOT entry, so
        // the country named in the request decides which URL comes back.
        GrsCacheManager.instance.setAppBean(
            "hiboard",
            AppInfo(
                "hiboard",
                mutableListOf(
                    ServiceInfo(
                        "com.hihonor.ams",
                        mutableListOf(
                            CountryInfo("DE", mutableListOf(RootInfo("https://de.example/", "ROOT"))),
                            CountryInfo("CN", mutableListOf(RootInfo("https://cn.example/", "ROOT")))
                        )
                    )
                )
            )
        )
        // The service is built after the cache is filled, using the same app name.
        val service = GrsManagerService2(RuntimeEnvironment.getApplication(), "hiboard")

        // The request names the app, the service, the ROOT key and country CN, so CN's root URL is
        // expected rather than DE's.
        assertEquals(
            "https://cn.example/",
            service.getServiceUrl(GrsRequestInfo("hiboard", "com.hihonor.ams", "ROOT", "CN"))
        )
    }
}
