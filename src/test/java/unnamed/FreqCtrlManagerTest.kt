/*
 * Sets up a fake HOS manager service by registering its intent and binder with Robolectric, then
 * runs FreqCtrlManager.filterFreqData on an IO coroutine. The fake service answers with a
 * compressed JSON list of identifies values and trigger flags, and any stream whose hashCode is
 * marked as triggered is removed from uniformFilterList. The test idles the main looper while it
 * polls the coroutine, and the shared connection is unbound after each test.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Looper
import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.hihonor.feed.net.model.LaunchInfo
import com.hihonor.feed.net.model.UniformModel
import com.hihonor.hos.utils.ZipUtil
import com.hihonor.hos_sdk_base.ipc.manager.HosServiceConnection
import com.hihonor.hosmananger.aidl.ISDKServiceInterface
import com.hihonor.hosmananger.aidl.RemoteCallResultCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Feed frequency control: the HOS manager service names the triggered streams, and they are dropped. */
@RunWith(RobolectricTestRunner::class)
class FreqCtrlManagerTest {

    @After
    fun tearDown() {
        // Unbinding the shared connection keeps one test's binding from carrying over into the
        // next.
        HosServiceConnection.instance.unbindService()
    }

    @Test
    fun aTriggeredAdIsDroppedAndUniformStreamsOfOtherClassesStay() {
        // A class 105 stream with one frequency control entry, which the fake service will mark as
        // triggered.
        val ad = InfoStream(null, "105",
            uniformModel = UniformModel(launchInfo = LaunchInfo(frequencyCtrlInfoList = listOf(FreqCtrlInfo("f1", "1")))))
        // A class 30000 stream with no uniform model and no frequency information.
        val other = InfoStream(null, "30000")
        val service = object : ISDKServiceInterface.Stub() {
            override fun callRemote(cmdCode: String, params: String, isZip: Boolean, callback: IBinder, versionCode: Int) {
                // The identifies value is the ad stream's hashCode, which is how the answer names
                // the stream to drop.
                val answer = """[{"identifies":"${ad.hashCode()}","trigger":true}]"""
                // The answer is compressed with ZipUtil before it is passed to the callback.
                RemoteCallResultCallBack.Stub.asInterface(callback)
                    .onRemoteCallResult(cmdCode, 200, ZipUtil.INSTANCE.compress(answer), "ok", true, null)
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.hihonor.mms.MMSHosManagerService").setPackage("com.hihonor.id")
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.hihonor.id"; name = "HosManagerService" }
        }
        // Both registrations are needed: the resolve entry lets the intent resolve to the service,
        // and the bind entry returns the fake binder when the service is bound.
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.hihonor.id", "HosManagerService"), service
        )

        val result = CoroutineScope(Dispatchers.IO).async {
            FreqCtrlManager.filterFreqData(FreqCtrlManager.FreqCtrlData(null, listOf(ad, other)))
        }
        // The binding is delivered on the main looper.
        for (i in 0 until 100) {
            // Allows up to 100 rounds of 50 ms, about five seconds, before await blocks.
            if (result.isCompleted) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Only the class 30000 stream remains in the filtered list.
        assertEquals(listOf(other), runBlocking { result.await() }!!.uniformFilterList)
    }
}
