package unnamed

import com.hihonor.feed.data.bean.FreqCtrlInfo

/**
 * The info streams of one launch (a server delivery slot) with the launch's frequency-control
 * entries; streams with no launch form a group with no launch id and no entries. Equal groups hash
 * alike: the frequency-control request keys each group by its hash code.
 */
data class BaseInfoStream(
    val launchId: String?,
    val contentChannel: String?,
    val frequencyCtrlInfoList: List<FreqCtrlInfo>?,
    val infoStreams: List<InfoStream>?
)
