/*
 * Links a data channel to a device channel through register. Before that, both send calls return
 * false: the frame is not written, and bytes passed to the device channel's send reach no
 * receiver. After registering, the frame reaches the device channel's writer and the device-side
 * bytes reach the data channel's receiver, once each.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class DataChannelTest {

    @Test
    fun framesGoOutOverTheDeviceChannelAndReceivedBytesReachTheReceiver() {
        val sent = mutableListOf<ByteArray>()
        val received = mutableListOf<ByteArray>()
        val channel = DeviceChannel("00:11:22:33:44:55")
        channel.setWriter { sent.add(it) }
        val dataChannel = DataChannel()
        dataChannel.setReceiver { received.add(it) }

        // nothing registered yet: the frame is refused and received bytes go nowhere
        assertFalse(dataChannel.send(byteArrayOf(90, 0, 3)))
        assertFalse(channel.send(byteArrayOf(9, 4)))

        // The second register argument is null here.
        dataChannel.register(channel, null)
        assertTrue(dataChannel.send(byteArrayOf(90, 0, 3)))
        assertTrue(channel.send(byteArrayOf(9, 4)))

        // Only the frame sent after registering was written, so the list holds one entry.
        assertEquals(1, sent.size)
        assertArrayEquals(byteArrayOf(90, 0, 3), sent[0])
        assertEquals(1, received.size)
        assertArrayEquals(byteArrayOf(9, 4), received[0])
    }
}
