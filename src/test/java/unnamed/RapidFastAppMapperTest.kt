package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppActionJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A service of the cloud's rapid list becomes the floor's quick app: its channel, its category and
 * its skip URLs as actions, and the server's 1-based expected index as a 0-based one (none for "0",
 * a negative or a non-number).
 */
class RapidFastAppMapperTest {
    private fun service(expectIndex: String?) = RapidFastAppJson(
        "s1", "rc", "https://icon", "https://corner", "Taxi", "Brand", "travel",
        listOf(RapidFastAppActionJson("2", "taxi://home", "Taxi", "com.example.taxi", "3", null, null, null)),
        "algo", "req", "trace", expectIndex
    )

    @Test
    fun aRapidServiceKeepsItsChannelCategoryAndActions() {
        val app = service("3").toFastApp("6")
        assertEquals("6", app.multiChannel)
        assertEquals("travel", app.categoryId)
        assertEquals("com.example.taxi", app.actionlist!!.single().pkgName)
        assertEquals("taxi://home", app.actionlist!!.single().deepLink)
        assertEquals(2, app.expectIndex)
    }

    @Test
    fun anExpectedIndexThatIsNoPositiveNumberGivesNone() {
        assertNull(service("0").toFastApp("6").expectIndex)
        assertNull(service("-1").toFastApp("6").expectIndex)
        assertNull(service("x").toFastApp("6").expectIndex)
        assertNull(service(null).toFastApp("6").expectIndex)
    }
}
