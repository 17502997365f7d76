package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class NotifyIdUtilsTest {

    @Test
    fun cardSetNotificationsAreFoundByCardSetAndWeight() {
        AppContext.globalContext = RuntimeEnvironment.getApplication()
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
