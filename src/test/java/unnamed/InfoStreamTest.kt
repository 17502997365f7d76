/*
 * Tests how InfoStream reads a feed BodyJson parsed by the shared Moshi builder. It picks each
 * cover's URL and size, falling back to a backup image, and it compares items with the launch id
 * ignored.
 */
package unnamed

import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoStreamTest {
    /**
     * The first cover has an empty url and one backup image, and the second has its own url; there
     * is no third cover.
     */
    private val body = MoshiUtils.moshiBuild.adapter(BodyJson::class.java).fromJson(
        """{"title":"t","content":{"coverImage":{"coverImageList":[
            {"url":"","width":1,"height":2,"backupCoverImages":[{"url":"b.png","width":30,"height":40}]},
            {"url":"a.png","width":10,"height":20}]}}}"""
    )

    @Test
    fun coverFallsBackToTheFirstBackupImageWithItsSize() {
        val item = InfoStream(body, "101")
        assertEquals("t", item.title())
        assertEquals("b.png", item.getImgUrl(0))
        // The size comes from the backup image (30 × 40), not from the empty-url entry's own 1 ×
        // 2.
        assertEquals(30, item.getCoverImageWidth(0))
        assertEquals(40, item.getCoverImageHeight(0))
        assertEquals("a.png", item.getImgUrl(1))
        assertEquals(20, item.getCoverImageHeight(1))
        // An index past the end of the cover list gives null instead of throwing.
        assertNull(item.getImgUrl(2))
    }

    /** The feed's preload drops repeated items with toSet, so an item sent again under another launch is one item. */
    @Test
    fun anItemSentTwiceUnderOtherLaunchesIsKeptOnce() {
        val sent = BodyJson(infoId = InfoIdJson("7"), title = "t")
        // Same body and type but launch ids "a" and "b": the set keeps one item, so equals and
        // hashCode do not depend on launchId.
        assertEquals(1, setOf(InfoStream(sent, "101", launchId = "a"), InfoStream(sent, "101", launchId = "b")).size)
    }
}
