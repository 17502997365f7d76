package unnamed

import android.view.View
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The board's native cards (type "1") reach the factory that their feature registered under the
 * type and native service type ("11" battery, "18" AG card, "19" hot list); other card types keep
 * type + "0".
 */
@RunWith(RobolectricTestRunner::class)
class NativeCardFactoryTest {

    class NativeFloor : FloorViewDelegate {
        override fun bindView(floorType: String, item: CardInfo4, callBack: (CardInfo4, String, View?) -> Unit) {
            callBack(item, "native", null)
        }
    }

    @After
    fun tearDown() {
        CardFactoryRegistry2.factories.remove("196")
    }

    @Test
    fun nativeBoardCardIsBoundByTheFactoryOfItsNativeServiceType() {
        CardFactoryRegistry2.registerFactory("196", NativeFloor::class.java)
        val codes = mutableListOf<String>()

        PermanentFactory.bindView("PERMANENT", Permanent(cardId = "c1", type = "1", serviceKey = "96")) { _, code, _ ->
            codes += code
        }

        assertEquals(listOf("native"), codes)
        assertEquals("18", Permanent(type = "1", serviceKey = "8").adapterCardType())
        assertEquals("40", Permanent(type = "4", serviceKey = "8").adapterCardType())
    }
}
