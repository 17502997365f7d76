/*
 * Turns on automatic sync in the permanent repository only when checkCardsExist accepts the
 * permanents and there are cards to upload. Otherwise it only logs.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger

suspend fun PermanentUseCase.playBackPermanentCards(
    permanents: List<IPermanent>,
    needUploadMyCards: List<IPermanent>
) {
    // needUploadMyCards is checked only for emptiness; its contents are not used here.
    if (checkCardsExist(permanents) && needUploadMyCards.isNotEmpty()) {
        val repository = permanentRepository.get()
        repository.setAutoSync(true)
    } else {
        Logger.i(
            "PermanentUseCase",
            "playBackPermanentCards uploadMyPermanents is failure or needUploadMyCards is false"
        )
    }
}
