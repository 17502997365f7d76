/*
 * Answers asynchronous card-list requests by their type. Type 1 resolves a screen mode and hands
 * it to one of four CardListProcessor loaders, type 2 loads scene cards from the feedback
 * repository, and any other type returns null. Permanent card ids come from the registry's
 * permanent manager, or an empty list when there is none.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi

class CardRepositoryImpl2(
    private val cmService: CardMgrRepositoryImpl,
    private val sgService: CardFeedbackRepository
) : AsyncRequestHandler {

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun requestData(request: AsyncRequest): ResponseHolder2? {
        val requestType = request.getType()
        HiBoardSceneLogger.debugData("getCardInfo request type: $requestType")
        when (requestType) {
            1 -> {
                // A type-1 request must be a Settings2, or this cast throws ClassCastException.
                val screenMode = (request as Settings2).getValue()
                // -1 means the mode has to be fetched from the card service first
                val actualScreenMode = when (screenMode) {
                    -1 ->  cmService.getCardCount()
                    else -> screenMode
                }

                // For example, mode -1 with getCardCount returning 2 reaches the mode-two loader;
                // any value other than 0, 1 or 2 goes to loadOtherModeCards.
                val cardInfoList = when (actualScreenMode) {
                    0 -> CardListProcessor.loadModeZeroCards(cmService)
                    1 -> CardListProcessor.loadModeOneCards(cmService)
                    2 -> {
                        val permanentCardIds =
                            SceneDiRegistry.instance.getPermanentManager()?.getPermanentCardList() ?: emptyList()
                        CardListProcessor.loadModeTwoCards(cmService, permanentCardIds)
                    }
                    else -> {
                        val permanentCardIds =
                            SceneDiRegistry.instance.getPermanentManager()?.getPermanentCardList() ?: emptyList()
                        CardListProcessor.loadOtherModeCards(cmService, permanentCardIds)
                    }
                }
                return SyncResponseHolder(cardInfoList)
            }

            2 -> {
                // This branch reads getPermanentCardIds rather than getPermanentCardList and wraps
                // the result in SyncResponse instead of SyncResponseHolder.
                val permanentCardIds =
                    SceneDiRegistry.instance.getPermanentManager()?.getPermanentCardIds() ?: emptyList()
                val cardInfoList =  SceneCardListProcessor.loadCards(sgService, permanentCardIds)
                return SyncResponse(cardInfoList)
            }

            else -> return null
        }
    }
}
