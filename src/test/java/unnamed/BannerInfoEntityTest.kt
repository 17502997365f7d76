/*
 * Builds one removed service entity per test, varying only type and channel, and checks the card
 * that buildCard returns. Type 2 on channel "7" becomes a BannerIcon card that uses the subtitle
 * as its name, extraInfo as its ad id and the ad platform slot code. Type 4 on "7-2" becomes an
 * AppIcon card whose package name is the entity id. Both map to RecommendSource.HOS and turn
 * removeTime into the start time.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A removed quick service, kept in removed_fast_service, comes back as the card of its kind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class BannerInfoEntityTest {

    private fun removed(type: Int, channel: String) = BannerInfoEntity(
        id = "svc-1", name = "Weather", icon = null, url = null, packageName = "com.example.weather",
        serviceChannel = channel, type = type, removeTime = "1700000000000", subtitle = "Weather today",
        desc = null, extraInfo = "ad-42", tag = null
    )

    @Test
    fun anAdPlatformServiceComesBackAsABannerWithItsAdIdSlotAndRemovalTime() {
        // The cast fails the test unless buildCard returns a DelegatingServiceWrapper.
        val card = removed(type = 2, channel = "7").buildCard() as DelegatingServiceWrapper

        assertTrue(card.cardType.startsWith("BannerIcon"))
        assertEquals(RecommendSource.HOS, card.multiChannel())
        assertEquals("Weather today", card.name())
        assertEquals("ad-42", card.adId())
        assertEquals("honor_ad_platform", card.slotCode)
        assertEquals(1700000000000L, card.extraInfo.startTime)
    }

    @Test
    fun anOperationServiceComesBackAsAnAppIconUnderItsChannel() {
        val card = removed(type = 4, channel = "7-2").buildCard() as DelegatingServiceWrapper

        assertTrue(card.cardType.startsWith("AppIcon"))
        assertEquals(RecommendSource.HOS, card.multiChannel())
        assertEquals("svc-1", card.packageName())
        assertEquals(1700000000000L, card.extraInfo.startTime)
    }
}
