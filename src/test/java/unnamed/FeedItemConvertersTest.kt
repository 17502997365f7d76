package unnamed

import com.hihonor.feed.net.model.BodyJson
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.init
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FeedItemConvertersTest {
    private val body = MoshiUtils.moshiBuild.adapter(BodyJson::class.java).fromJson(
        """{"uniqueId":"u1","title":"t","disLikeReasons":[{"name":"boring","id":"7"}]}"""
    )

    @Test
    fun adContextItemCarriesTheArticleClassAndDislikeReasons() {
        init(RuntimeEnvironment.getApplication())
        val item = InfoStream(body, "101").toFeedItem()
        assertEquals("u1", item.uniqueId)
        assertEquals("101", item.articleClass)
        assertEquals(listOf("7" to "boring"), item.filterWords?.map { it.id to it.name })
    }

    @Test
    fun storedEntityBecomesAStreamEnabledAsItWasSelected() {
        init(RuntimeEnvironment.getApplication())
        val stream = InfoStreamEntity("c1", body, "101", "u1", isSelected = false).convertToInfoStream()
        assertEquals("101", stream.infoClass)
        assertEquals("t", stream.bodyJson?.title)
        assertFalse(stream.isEnabled)
    }
}
