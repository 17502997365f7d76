package unnamed

import com.hihonor.feed.data.bean.SpaceInfo

/**
 * @ClassName AdRequestCallBackInfo
 */
data class AdRequestCallBackInfo(
    var infoStream: InfoStream? = null,
    var spaceInfo: SpaceInfo,
    /**
     * 广告结果
     */
    var resultCode: String = "",

    /**
     * 广告请求时长
     */
    var cost: String = "",

    var index: Int? = null
)
