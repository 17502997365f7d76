/*
 * Exercises the battery core's content provider from two sides. A call through the provider itself
 * is refused with code 99, since no calling package is there to certify. Direct dispatch through
 * CommandDispatchManager forwards doExposeEvent to the listener registered under that method, with
 * code 0 and the raw event data. It answers an unknown method with 106 and stops forwarding once
 * the listener is unregistered.
 */
package com.hihonor.batterycore.services

import android.os.Bundle
import com.hihonor.batterycore.services.api.listener.IEventListener
import com.hihonor.batterycore.services.base.provider.SRComContentProvider
import com.hihonor.batterycore.services.base.provider.manager.CommandDispatchManager
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SRComContentProviderTest {

    @Test
    fun callFromAnUncertifiedCallerIsRefusedBeforeDispatch() {
        val provider = Robolectric.setupContentProvider(SRComContentProvider::class.java, AUTHORITY)
        val result = provider.call(
            AUTHORITY, "doExposeEvent", null, Bundle().apply { putString("eventData", "{}") }
        )
        // No calling package here, so certification stops the call.
        assertEquals(99, result.getInt("code"))
    }

    @Test
    fun exposeEventReachesTheRegisteredCardListenersAndUnknownMethodsAreRejected() {
        val received = mutableListOf<String?>()
        // The manager comes from getInstance, so a registration outlasts the test unless it is
        // removed, as the end of this test does.
        val manager = CommandDispatchManager.getInstance()
        manager.registerCardEventListener("doExposeEvent", "card", object : IEventListener {
            override fun onCallback(code: Int, appPkgList: String?) {
                received.add("$code:$appPkgList")
            }
        })
        assertEquals(0, manager.dispatchCPExecutor("doExposeEvent", "{\"id\":1}").getInt("code"))
        assertEquals(listOf<String?>("0:{\"id\":1}"), received)

        assertEquals(106, manager.dispatchCPExecutor("doUnknown", null).getInt("code"))
        manager.unRegisterCardEventListener("doExposeEvent", "card")
        // After unregistering, this dispatch must not reach the listener, so received keeps its
        // single entry.
        manager.dispatchCPExecutor("doExposeEvent", "again")
        assertEquals(1, received.size)
    }

    private companion object {
        /**
         * Authority the provider is set up under and that the provider call passes.
         */
        const val AUTHORITY = "com.hihonor.hiboard.provider.battery"
    }
}
