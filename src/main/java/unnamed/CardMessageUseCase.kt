/*
 * Wraps CardRepository blacklist operations: deleting cards adds their class names to the
 * blacklist in the background, while clearing and querying are suspend calls straight to the
 * repository.
 */
package unnamed

import dagger.Lazy
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 卡片UseCase类
 */
class CardMessageUseCase {

    lateinit var cardMessageRepository: Lazy<CardRepository>

    /**
     * 删除卡片：将卡片类名插入黑名单
     */
    fun deleteCardContents(cards: List<IPermanent>) {
        // Fire-and-forget on a new scope: the call returns before the update runs, and the caller
        // cannot await it or see its errors.
        CoroutineScope(Dispatchers.Default).launch {
            // insert black classNames
            cardMessageRepository.get().updateBlackList(cards.map(IPermanent::className))
        }
    }

    /**
     * 删除端侧卡片黑名单
     */
    suspend fun clearCardContents() {
        cardMessageRepository.get().clearBlackList()
    }

    /**
     * 查询端侧卡片黑名单
     */
    suspend fun queryCardContents(): List<CardContent>? {
        return cardMessageRepository.get().getCardContents()
    }
}
