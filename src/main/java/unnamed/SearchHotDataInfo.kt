package unnamed

/**
 * 热门搜索 - 命中对应-热门接口返回数据
 * recommend 搜索热词列表
 * serviceListInfo 流行服务列表
 */
data class SearchHotDataInfo(
    var recommend: List<SearchRecommendInfo>?,
    var serviceListInfo: MutableList<PopularServiceItem>?
)
