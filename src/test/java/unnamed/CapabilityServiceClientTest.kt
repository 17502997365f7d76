/*
 * Binds a capability client to the real kit service inside the test process and sends one request
 * with enqueue before the connection is made. Once the main looper runs, the queued request
 * reaches the kit, and its reply comes back through the callback exactly once. The connectSpp
 * reply carries result code 1002, echoes the function name and is not a success under isSuccess. A
 * synchronous execute of sendData is not a success either.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.hihonor.capability.Callback
import com.hihonor.capability.export.CapabilityKitService
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class CapabilityServiceClientTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun requestQueuedBeforeBindingReachesTheKitAndAnUnknownFunctionIsRefused() {
        // The kit service's own binder is registered for its component name, so the client's
        // bindService is answered in-process by that service.
        val binder = Robolectric.setupService(CapabilityKitService::class.java).onBind(Intent())
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(context, CapabilityKitService::class.java), binder
        )
        val client = CapabilityServiceClient(context)
        val answers = mutableListOf<Bundle>()
        client.enqueue(client.createRequestBundle("audio_spp", "connectSpp"), object : Callback.CallbackStub() {
            override fun onResponse(response: Bundle?) {
                response?.let { answers.add(it) }
            }
        })
        // Robolectric delivers the service connection on the main looper, so the answers list
        // stays empty until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, answers.size)
        assertEquals(1002, answers[0].getInt("resultCode"))
        assertEquals("connectSpp", answers[0].getString("functionName"))
        assertFalse(client.isSuccess(answers[0]))
        assertFalse(client.isSuccess(client.execute(client.createRequestBundle("audio_spp", "sendData"))))
    }
}
