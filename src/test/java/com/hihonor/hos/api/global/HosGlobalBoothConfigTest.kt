/*
 * Robolectric tests that call HosGlobal.getBoothConfig twice: once with no HOS manager to bind to,
 * and once against a fake binder service. Each listener callback is recorded as a string. Both
 * listener methods append to one list and release one latch, so each test waits for the first
 * answer and then compares the whole list. The service connection is one shared instance, so it is
 * unbound after every test. The fake service is registered with the shadow package manager and
 * shadow application before the request, so the bind can find it.
 */
package com.hihonor.hos.api.global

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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The booth configuration comes from the HOS manager: its JSON on success, the answer's code when the
 * request fails (the app config then resumes with no config and reports the code).
 */
@RunWith(RobolectricTestRunner::class)
class HosGlobalBoothConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<String>()
    /**
     * A count of one, so the first answer of either kind ends the wait in awaitAnswer.
     */
    private val done = CountDownLatch(1)
    private val listener = object : BoothConfigListener {
        override fun onBoothConfigLoaded(boothConfig: String) {
            answers.add("loaded $boothConfig")
            done.countDown()
        }

        override fun onBothConfigFailed(errorCode: Int) {
            answers.add("failed $errorCode")
            done.countDown()
        }
    }

    @After
    fun tearDown() {
        // HosServiceConnection.instance is shared, so unbinding here keeps one test's connection
        // from carrying into the next.
        HosServiceConnection.instance.unbindService()
    }

    /**
     * Idling the main looper runs work posted there, and each latch wait of 100 ms gives
     * background threads time. After 50 rounds, about 5 seconds, the assertions run whether or not
     * an answer came.
     */
    private fun awaitAnswer() {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(100, TimeUnit.MILLISECONDS)) break
        }
    }

    @Test
    fun withoutTheHosManagerTheRequestFailsWithItsCode() {
        HosGlobal.getBoothConfig(listener)
        awaitAnswer()
        // With nothing to bind, the listener must get exactly one failure carrying
        // ERROR_NOT_CONNECTED and no loaded call.
        assertEquals(listOf("failed ${HosServiceConnection.ERROR_NOT_CONNECTED}"), answers)
    }

    @Test
    fun theHosManagersConfigReachesTheListener() {
        val service = object : ISDKServiceInterface.Stub() {
            override fun callRemote(cmdCode: String, params: String, isZip: Boolean, callback: IBinder, versionCode: Int) {
                // Only params that mention getBoothConfig get the booth JSON, so the expected
                // answer also shows that the request names that method in its params.
                val answer = if (params.contains("getBoothConfig")) """{"booths":[]}""" else "{}"
                // The body is sent compressed, so the plain JSON reaching the listener shows it is
                // unpacked on the way back.
                RemoteCallResultCallBack.Stub.asInterface(callback)
                    .onRemoteCallResult(cmdCode, 200, ZipUtil.INSTANCE.compress(answer), "ok", true, null)
            }
        }
        // The resolve info and the bind mapping are both keyed by this intent, so the stub is
        // reached only if the SDK binds with an equal action and package.
        val intent = Intent("com.hihonor.mms.MMSHosManagerService").setPackage("com.hihonor.id")
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.hihonor.id"; name = "HosManagerService" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.hihonor.id", "HosManagerService"), service
        )

        // This overload also takes a parameter map; the stub ignores it and answers by the method
        // named in params.
        HosGlobal.getBoothConfig(mapOf("spaceCode" to "s1"), listener)
        awaitAnswer()
        assertEquals(listOf("""loaded {"booths":[]}"""), answers)
    }
}
