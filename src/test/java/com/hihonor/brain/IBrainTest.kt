/*
 * Sends a trigger map through IBrain.Stub.Proxy wrapped around a local stub and checks that the
 * service receives an equal map, so the map is carried across the binder call intact. A null
 * callback is passed, so no reply is checked.
 */
package com.hihonor.brain

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A trigger sent through IBrain's proxy reaches the service that implements the stub.
 */
@RunWith(RobolectricTestRunner::class)
class IBrainTest {

    @Test
    fun triggerSentThroughTheBinderReachesTheService() {
        val received = ArrayList<Map<String, Any>>()
        val service = object : IBrain.Stub() {
            override fun executeTrigger(map: Map<String, Any>, iBrainCallback: IBrainCallback?) {
                received.add(map)
            }
        }

        IBrain.Stub.Proxy(service).executeTrigger(mapOf("scene" to "home"), null)

        assertEquals(listOf(mapOf("scene" to "home")), received)
    }
}
