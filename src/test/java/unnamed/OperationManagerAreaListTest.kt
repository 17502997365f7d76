/*
 * Fakes the HOS manager service with an in-process ISDKServiceInterface stub that Robolectric
 * binds for the manager's intent, so OperationManager fetches the booth config over that binder.
 * The stub answers a getBoothConfig request with two areas and any other request with an empty
 * object, both compressed with ZipUtil. The test polls getSpaceInfoList until the banner area's
 * spaces arrive, then checks their order and the second area.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Looper
import com.hihonor.hos.utils.ZipUtil
import com.hihonor.hos_sdk_base.ipc.base.ContextHolder
import com.hihonor.hos_sdk_base.ipc.manager.HosServiceConnection
import com.hihonor.hosmananger.aidl.ISDKServiceInterface
import com.hihonor.hosmananger.aidl.RemoteCallResultCallBack
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The booth config that the HOS manager answers is stored in AreaList.db, and the spaces of an
 * area are read back from it, ordered by their location index.
 */
@RunWith(RobolectricTestRunner::class)
class OperationManagerAreaListTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The connection is a shared instance, so it is unbound after each test.
        HosServiceConnection.instance.unbindService()
    }

    @Test
    fun theBoothConfigIsStoredAndAnAreasSpacesAreReadBack() = runBlocking {
        val booth = """{"areaList":[{"areaCode":"HOME_PAGE_BANNER","spaceInfos":[""" +
            """{"spaceCode":"b2","locInfo":{"locIndex":2}},{"spaceCode":"b1","locInfo":{"locIndex":1}}]},""" +
            """{"areaCode":"CARD_SERVICE_SHELF","spaceInfos":[{"spaceCode":"s1"}]}]}"""
        val service = object : ISDKServiceInterface.Stub() {
            override fun callRemote(cmdCode: String, params: String, isZip: Boolean, callback: IBinder, versionCode: Int) {
                // Only the params string is inspected. Result code 200 and the compressed payload
                // go back through the callback binder that the caller passed in.
                val answer = if (params.contains("getBoothConfig")) booth else "{}"
                RemoteCallResultCallBack.Stub.asInterface(callback)
                    .onRemoteCallResult(cmdCode, 200, ZipUtil.INSTANCE.compress(answer), "ok", true, null)
            }
        }
        val intent = Intent("com.hihonor.mms.MMSHosManagerService").setPackage("com.hihonor.id")
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.hihonor.id"; name = "HosManagerService" }
        }
        // Both registrations are needed: the resolve info lets the intent resolve to a service,
        // and the bind mapping returns the stub as that service's binder.
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.hihonor.id", "HosManagerService"), service
        )

        // The table starts empty, so the first read asks the HOS manager for the config.
        var spaces: List<SpaceInfo>? = OperationManager.getSpaceInfoList(4)
        // Up to 50 rounds of main-looper idling plus a 100 ms sleep, about 5 s, give the fetch and
        // the database write time to finish.
        for (i in 0 until 50) {
            if (!spaces.isNullOrEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            spaces = OperationManager.getSpaceInfoList(4)
        }
        // b2 comes first in the JSON with locIndex 2, so the expected order b1, b2 shows the read
        // sorts by locIndex.
        assertEquals(listOf("b1", "b2"), spaces?.map { it.spaceCode })
        // A space with no locInfo is still returned for its area.
        assertEquals(listOf("s1"), OperationManager.getSpaceInfoList(1)?.map { it.spaceCode })
    }
}
