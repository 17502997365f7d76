/*
 * Checks that FeedMapper.toInfoCard copies a stream's parsed body and the given call position into
 * a card, and how two such cards compare.
 */
package unnamed

import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedMapperTest {
    @Test
    fun videoItemCarriesItsTitleAuthorAndFirstVideo() {
        // The video list has two entries, and the URL, expiry and width expected below all belong
        // to the first, so picking any other entry fails this test.
        val body = MoshiUtils.moshiBuild.adapter(BodyJson::class.java).fromJson(
            """{"title":"t","cpId":"cp","author":{"name":"a","avatarUrl":"av.png"},
                "content":{"videoId":"v1","videoDuration":"90","videoList":[
                {"mainUrl":"m.mp4","urlExpire":"123","vwidth":16,"vheight":9},{"mainUrl":"n.mp4"}]}}"""
        )
        // The second argument is the call position, which the last assertion reads back unchanged.
        val item = FeedMapper.toInfoCard(InfoStream(body, "101"), "2012")
        assertEquals("t", item.title)
        assertEquals("a", item.authorName)
        assertEquals("av.png", item.avatarUrl)
        assertEquals("v1", item.vid)
        assertEquals("m.mp4", item.videoUrl)
        assertEquals("123", item.urlExpire)
        assertEquals(16, item.videoWidth)
        assertEquals("2012", item.callPosition)
    }

    /** The same news read on two pages, one of them with a play position, is one item in a hash set. */
    @Test
    fun theSameNewsOnTwoPagesIsOneItemInAHashSet() {
        // Builds a card from the same group and item ids each time; only the call position passed
        // in differs between calls.
        val card = { position: String ->
            val body = MoshiUtils.moshiBuild.adapter(BodyJson::class.java)
                .fromJson("""{"infoId":{"groupId":"g","itemId":"i"},"title":"t"}""")
            FeedMapper.toInfoCard(InfoStream(body, "101"), position)
        }
        // Only this card gets a seek value, so the equality below shows that neither seek nor call
        // position takes part in equals, and the set size of 1 shows that hashCode agrees with
        // equals.
        val played = card("2011").apply { seek = 30 }
        val other = card("2012")
        assertTrue(played == other)
        assertEquals(1, hashSetOf(played, other).size)
    }
}
