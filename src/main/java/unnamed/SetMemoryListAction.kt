/*
 * Puts the given list in the memory cache, then sets the card value to DAILY_WEEKLY_MONTHLY_CARD,
 * in that order.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity

class SetMemoryListAction(private val list: List<MemoryDataEntity>) :
    Function0<Unit> {
    override operator fun invoke() {
        memoryDataCacheLiveDataStatic.setValue(list)
        cardLiveDataStatic.value = "DAILY_WEEKLY_MONTHLY_CARD"
    }
}
