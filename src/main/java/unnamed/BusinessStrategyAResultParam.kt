package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

//策略A参数
data class BusinessStrategyAResultParam(
    val allSuggestBusiness: ConcurrentHashMap<String, CopyOnWriteArrayList<BusinessInfo3>>? = null,
    val isFromBusinessRequest: Boolean = false,
    val substitutePackageNumber: Int = 0,
    val fixedBoothIndexMap: ConcurrentHashMap<Int, String> = ConcurrentHashMap(),
    val replacePackageBlackList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList(),
    val logoEffectRangeCache: Pair2<String, List<String>>? = null
)
