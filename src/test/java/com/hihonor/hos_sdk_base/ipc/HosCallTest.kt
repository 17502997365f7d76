/*
 * Tests HosCall end to end inside Robolectric. A request built from a method name and "{}" params
 * is enqueued, and the single response is captured through a latch. One test leaves no service
 * resolvable and expects the not-connected code. The other registers a fake ISDKServiceInterface
 * stub under the manager's bind intent and expects the stub's code and decompressed body. The
 * connection instance is unbound after each test so bindings do not leak between tests.
 */
package com.hihonor.hos_sdk_base.ipc

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Looper
import com.hihonor.hos.utils.ZipUtil
import com.hihonor.hos_sdk_base.ipc.base.ContextHolder
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCall
import com.hihonor.hos_sdk_base.ipc.manager.HosServiceConnection
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.hosmananger.aidl.ISDKServiceInterface
import com.hihonor.hosmananger.aidl.RemoteCallResultCallBack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A HOS call goes to the HOS manager service over its binder and answers through the result
 * callback binder.
 */
@RunWith(RobolectricTestRunner::class)
class HosCallTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The connection is one shared instance; unbinding keeps the fake service of one test away
        // from the next.
        HosServiceConnection.instance.unbindService()
    }

    /**
     * Waits up to about 5 seconds for the callback. If it never fires, answer.get() is null, and
     * returning it as a non-null HosResponse throws before any assertion runs.
     */
    private fun call(method: String): HosResponse {
        // The callback can arrive on another thread, so the response is handed to the test thread
        // through an AtomicReference.
        val answer = AtomicReference<HosResponse>()
        val done = CountDownLatch(1)
        HosCall(HosRequest.Builder().setMethod(method).setParams("{}").build()).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse) {
                answer.set(response)
                done.countDown()
            }
        })
        // Binding is delivered on the main looper, the command then runs on the SDK's pool.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(100, TimeUnit.MILLISECONDS)) break
        }
        return answer.get()
    }

    @Test
    fun withoutTheServiceTheCallAnswersNotConnected() {
        // The method name plays no part here. With nothing to bind, the call still answers rather
        // than hanging, and its code is ERROR_NOT_CONNECTED.
        val response = call("remoteResourceData")
        assertEquals(HosServiceConnection.ERROR_NOT_CONNECTED, response.code)
    }

    @Test
    fun theServiceAnswerReachesTheCallerUnzipped() {
        val service = object : ISDKServiceInterface.Stub() {
            override fun callRemote(cmdCode: String, params: String, isZip: Boolean, callback: IBinder, versionCode: Int) {
                // Echoes cmdCode inside compressed JSON. A method of queryBooth must come back as
                // {"echo":"queryBooth"}, which shows both that the method travels as the command
                // code and that the body is decompressed.
                RemoteCallResultCallBack.Stub.asInterface(callback)
                    .onRemoteCallResult(cmdCode, 200, ZipUtil.INSTANCE.compress("""{"echo":"$cmdCode"}"""), "ok", true, null)
            }
        }
        // The package-manager entry and the bind mapping use this same intent, so the SDK reaches
        // the stub only when it binds with an equal action and package.
        val intent = Intent("com.hihonor.mms.MMSHosManagerService").setPackage("com.hihonor.id")
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.hihonor.id"; name = "HosManagerService" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.hihonor.id", "HosManagerService"), service
        )

        val response = call("queryBooth")
        // The code 200 the stub reported comes through unchanged, and isSuccess() is expected to
        // be true for it.
        assertEquals(200, response.code)
        assertEquals("""{"echo":"queryBooth"}""", response.data)
        assertTrue(response.isSuccess())
    }
}
