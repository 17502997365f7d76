package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotifyIdUtilsTest {

    @Test
    fun cardSetNotificationsAreFoundByCardSetAndWeight() {
        // CardSetPushMessageHandler saves a card set's notification under "<cardSetId>_<weight>".
        val wanted = NotifyIdUtils.saveNotifyId("cardSetPush", "set1_5")
        NotifyIdUtils.saveNotifyId("cardSetPush", "set2_5")
        NotifyIdUtils.saveNotifyId("otherPush", "set1_5")

        val found = NotifyIdUtils.getNotifyIdAndResourceIdAndUniqueIdByCardSetId("5", "set1", "cardSetPush")

        assertEquals(listOf(wanted), found.values.toList())
        // cancelResourceId reads the resource id from the key's second part.
        assertEquals("set1_5", found.keys.single().split(",")[1])
    }
}
