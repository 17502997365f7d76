package unnamed

import com.hihonor.feed.data.bean.SpaceInfo

/** The ad slots of a channel's page of data, as the feed service asks for them ([AdUtil]'s). */
object AdSpaceHelper {
    fun getSpaceInfos(topTab: TopTab?, refreshTimes: Int, sceneType: String): List<SpaceInfo>? =
        AdUtil.getTopTabSpaceInfoList(topTab, refreshTimes, sceneType)

    /** The span by which the slots' positions repeat: the items of one page (AdUtil.countPerRefresh). */
    fun getInsertInterval(): Int = AdUtil.countPerRefresh
}
