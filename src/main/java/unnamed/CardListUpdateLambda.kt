/*
 * Zero-argument callback that publishes a memory entity list to the cache, then switches the card
 * key to "DAILY_WEEKLY_MONTHLY_CARD".
 */
package unnamed

import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import kotlin.jvm.internal.Lambda

internal class CardListUpdateLambda(private val list: List<MemoryDataEntity>) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The list is stored before the card key changes, so the cache already holds it when the
        // key is set.
        MemoryManager.memoryDataCacheLiveDataStatic.setValue(list)
        MemoryManager.cardLiveDataStatic.setValue("DAILY_WEEKLY_MONTHLY_CARD")
    }
}
