/*
 * Checks how a feed stream, its stored entity and the feed item built from it convert into one
 * another. Every input comes from a JSON literal parsed into BodyJson by the shared Moshi
 * instance, and each test compares single fields of the result.
 */
package unnamed

import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedItemConvertersTest {
    /**
     * Parsed once per test instance and shared by two tests; its one dislike reason becomes the
     * item's filter words, with id and name both kept as strings.
     */
    private val body = MoshiUtils.moshiBuild.adapter(BodyJson::class.java).fromJson(
        """{"uniqueId":"u1","title":"t","disLikeReasons":[{"name":"boring","id":"7"}]}"""
    )

    @Test
    fun adContextItemCarriesTheArticleClassAndDislikeReasons() {
        val item = InfoStream(body, "101").toFeedItem()
        assertEquals("u1", item.uniqueId)
        assertEquals("101", item.articleClass)
        // Mapping each filter word to an id-to-name pair checks both fields and their order
        // without depending on the filter word's class.
        assertEquals(listOf("7" to "boring"), item.filterWords?.map { it.id to it.name })
    }

    @Test
    fun anInfoIdWithoutGroupIdMapsToNoGroupId() {
        val noGroup = MoshiUtils.moshiBuild.adapter(BodyJson::class.java)
            .fromJson("""{"uniqueId":"u2","infoId":{"itemId":"i2"}}""")
        val item = InfoStream(noGroup, "101").toFeedItem()
        assertEquals("u2", item.uniqueId)
        assertNull(item.groupId)
    }

    @Test
    fun storedEntityBecomesAStreamEnabledAsItWasSelected() {
        // The entity is stored with isSelected false, and the converted stream's isEnabled follows
        // it, so it is false here.
        val stream = InfoStreamEntity("c1", body, "101", "u1", isSelected = false).convertToInfoStream()
        assertEquals("101", stream.infoClass)
        assertEquals("t", stream.bodyJson?.title)
        assertFalse(stream.isEnabled)
    }
}
