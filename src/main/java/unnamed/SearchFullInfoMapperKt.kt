/*
 * Splits a search response's resource list into the three SearchFullInfo lists by service kind.
 */
package unnamed

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullJson
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo

/**
 * 全量搜索数据转换
 */
fun SearchFullJson.toSearchFullInfo(): SearchFullInfo {
    val iconList = mutableListOf<UniformModel>()
    val miniGameList = mutableListOf<UniformModel>()
    val cardService = mutableListOf<UniformModel>()
    // A null resourceList yields three empty lists.
    resourceList?.forEach {
        // Checks run in order, so an item matching several kinds goes only to the first match,
        // card before pure icon before mini game; items matching none are dropped.
        when {
            it.isCardService() -> {
                cardService.add(it)
            }

            it.isPureIconService() -> {
                iconList.add(it)
            }

            it.isMiniGameIcon() -> {
                miniGameList.add(it)
            }
        }
    }
    return SearchFullInfo(
        quickService = iconList,
        miniGame = miniGameList,
        permanentService = cardService
    )
}
