/*
 * Checks that PermanentFactory.bindView creates the FloorViewDelegate class registered in
 * CardFactoryRegistry2 under a card's type plus "0". For a type with no registration it must still
 * call back, with code "200" and a null view.
 */
package unnamed

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermanentFactoryTest {

    class CountingFloor : FloorViewDelegate {
        override fun bindView(floorType: String, item: CardInfo4, callBack: (CardInfo4, String, View?) -> Unit) {
            // The factory builds the delegate from its class, so the count lives in the companion
            // object, where every instance shares it.
            bound++
            callBack(item, floorType, null)
        }
    }

    /**
     * A minimal card whose id and key are derived from its type.
     */
    private fun card(type: String) = object : CardInfo4 {
        override fun type() = type
        override fun cardId() = "id$type"
        override val cardKey = "key$type"
        override fun packageName(): String? = null
        override fun size() = "2x2"
        override fun minVersion() = 0L
        override fun fingerPrint(): String? = null
        override fun minAndroidApiLevel(): String? = null
        override fun isAllowUpdateCard(): String? = null
        override fun serviceId(): String? = null
        override fun serviceName(): String? = null
    }

    @Test
    fun cardsAreBoundByTheFactoryRegisteredForTheirAdapterType() {
        // Card initializers register their factory class under the card's adapter type (type + "0").
        CardFactoryRegistry2.registerFactory("970", CountingFloor::class.java)
        val codes = mutableListOf<String>()
        // Both binds of type "97" resolve to key "970", and each passes the floor type back as the
        // code.
        repeat(2) { PermanentFactory.bindView("PERMANENT", card("97")) { _, code, _ -> codes += code } }
        assertEquals(listOf("PERMANENT", "PERMANENT"), codes)
        assertEquals(2, bound)

        // A type that no initializer registered still answers, with code "200" and no view.
        var view: View? = View(RuntimeEnvironment.getApplication())
        // view starts non-null, so the assert shows that the callback really set it to null.
        PermanentFactory.bindView("PERMANENT", card("98")) { _, code, v -> codes += code; view = v }
        assertEquals("200", codes.last())
        assertNull(view)
    }

    companion object {
        /**
         * This counter is shared and never reset, so the exact count of 2 holds only while nothing
         * else binds through CountingFloor.
         */
        var bound = 0
    }
}
