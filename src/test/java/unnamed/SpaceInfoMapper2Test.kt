/*
 * Maps a SpaceInfoJson holding a name, a hap recall source and weight 2 through toSpaceInfo. The
 * recall source type, its ad unit id and the weight carry over, the unset code becomes "", and the
 * unset location stays null.
 */
package unnamed

import com.hihonor.feed.data.bean.HapSdkParamsJson
import com.hihonor.feed.data.bean.RecallSourceInfoJson
import com.hihonor.feed.data.bean.SpaceInfoJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SpaceInfoMapper2Test {
    @Test
    fun theFeedSpaceConfigKeepsItsRecallSourceAndDefaultsItsCode() {
        val json = SpaceInfoJson(
            spaceName = "banner",
            recallSourceInfo = RecallSourceInfoJson("hap", HapSdkParamsJson(mediaId = "m1", adUnitId = "u1")),
            weight = 2
        )
        val info = json.toSpaceInfo()
        assertEquals("", info.spaceCode)
        assertEquals("hap", info.recallSourceInfo?.recallSourceType)
        assertEquals("u1", info.recallSourceInfo?.hapSdkParams?.adUnitId)
        assertNull(info.locInfo)
        assertEquals(2, info.weight)
    }
}
