package unnamed

import android.view.View
import com.hihonor.intelligent.feature.mainpage.presentation.page.ClearNotifyIdCache
import com.hihonor.intelligent.feature.mainpage.presentation.page.ExecuteTypeAndActionAnim
import com.hihonor.intelligent.feature.mainpage.presentation.page.ServicePageBase
import com.hihonor.servicecore.utils.Logger

/** The service page's jumps: where a jump leads on the page and what follows its focus animation. */
object MainPageJumpHelper {
    private const val TAG = "MainPageJumpHelper"

    /** After a focus animation step: the page's ExecuteTypeAndActionAnim handles the result. */
    fun onFocusAnimation(
        page: ServicePageBase,
        isAnimating: Boolean,
        type: String,
        trackExtra: TrackExtra?,
        isExecuteCardFocusAnim: Boolean,
        cardId: String?,
        serviceId: String?,
        jumpType: String?,
        isScrollFocusPosition: Boolean,
        view: View?,
        isFinishFocusAnim: Boolean,
        onFinish: ((Boolean) -> Unit)?,
    ) {
        ExecuteTypeAndActionAnim(page, isAnimating, type, trackExtra, isExecuteCardFocusAnim, cardId, serviceId,
            jumpType, isScrollFocusPosition, view, isFinishFocusAnim, onFinish).invoke()
    }

    /** The jump's source event and page (JumpParamsSetter) are spent once the page refreshes. */
    fun resetJumpState() {
        HiBoardState.fromSource = null
        HiBoardState.fromPage = null
    }

    /** A push or link jump ("serviceId_cardId"): a transparent push's notification id is cleared. */
    suspend fun handleJumpEvent(jumpSource: String?, jumpAction: String?, jumpKey: String, jumpIndex: Int) {
        Logger.i(TAG, "handleJumpEvent $jumpSource action $jumpAction key $jumpKey index $jumpIndex")
        val serviceId = jumpKey.substringBefore("_")
        val cardId = jumpKey.substringAfter("_", "")
        ClearNotifyIdCache(jumpSource.orEmpty(), serviceId, cardId, jumpIndex).run()
    }

    /** A card set's jump leads to its card. */
    fun handleJumpCardSet(cardId: String?, setId: String?) {
        Logger.i(TAG, "handleJumpCardSet $cardId of $setId")
        val page = MainDiModule.servicePage as? ServicePageBase ?: return
        if (!cardId.isNullOrEmpty()) {
            scrollToCard(cardId, page)
        }
    }

    /** A fast app jump opens the fast app page for its source. */
    fun handleJumpFastApp(jumpSource: String?, jumpIndex: Int, hostHash: String?, serviceId: String?) {
        Logger.i(TAG, "handleJumpFastApp $jumpSource index $jumpIndex host $hostHash service $serviceId")
        MainDiModule.getFastAppManager().jumpToMoreFastAppPage(jumpSource.orEmpty())
    }

    /** Scrolls the card list to the card and makes it the focus position. */
    fun scrollToCard(cardId: String, page: ServicePageBase) {
        MainDiModule.getPermanentManager().getPositionByCardId(cardId) { position, _, _ ->
            if (position >= 0) {
                MainThreadUtils.runOnMain {
                    page.setFocusPosition(position)
                    page.rv?.smoothScrollToPosition(position)
                }
            }
        }
    }
}
