/*
 * Binder stub through which another app reports the outcome of a card menu dialog. onNotify
 * accepts the call only when the first package of the calling UID passes SignWhitelist. It then
 * reads the current menu card, menu data and source from CardMenuManager, parses the JSON text in
 * operation_data, and proceeds only if its cardId matches the current card. handleOperationResult
 * applies a confirm or cancel result. The service is held through a WeakReference, so the stub
 * does not keep it from being collected.
 */
package unnamed

import com.hihonor.assistant.cardsortmgr.ICallback
import com.hihonor.assistant.cardsortmgr.INotify
import com.hihonor.hiboard.cardstack.service.HiBoardNotifyService
import com.hihonor.intelligent.feature.multi.scene.presentation.menu.CardMenuManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import android.os.Binder
import java.lang.ref.WeakReference

class NotifyStub(service: HiBoardNotifyService) : INotify.Stub() {

    companion object {
        private const val TAG = "NotifyStub"
    }

    private val serviceRef = WeakReference(service)

    override fun onNotify(operationData: Map<Any?, Any?>?, callback: ICallback?) {
        val callingUid = Binder.getCallingUid()

        // Package names come through the weakly held service; if that service was collected, this
        // is null and the caller is rejected like any unlisted one. Only the first package of a
        // shared UID is checked.
        val packageName = serviceRef.get()?.packageManager?.getPackagesForUid(callingUid)
        if (!packageName.isNullOrEmpty() && SignWhitelist.isWhitelisted(packageName[0])) {
            Logger.d(TAG, "onNotify operationData: %s", operationData)
            val manager = CardMenuManager.getInstance()
            val card = manager.getMenuCard()
            val menuData = manager.getMenuData()
            val source = manager.getMenuSource()
            // Any missing piece of menu state ends the call silently.
            if (card == null || menuData == null || source == null) return
            // operation_data carries a JSON object as text; a missing key becomes an empty string
            // here.
            val cardId =
                operationData?.get("operation_data")?.toString() ?: ""
            // A result for any card other than the one whose menu is current is dropped by the
            // cardId comparison below.
            @Suppress("UNCHECKED_CAST")
            val operationList = MoshiUtils.fromJson(cardId, Map::class.java) as Map<String, Any?>?
            if (operationList != null && card.getRealCardId() == operationList["cardId"]) {
                handleOperationResult(operationData, operationList, card, menuData, source)
            }
        } else {
            Logger.e(TAG, "Package name validation failed: $callingUid")
        }
    }

    private fun handleOperationResult(
        operationData: Map<Any?, Any?>?,
        map: Map<String, Any?>,
        card: RelatableItem,
        menuData: MenuData,
        source: String
    ) {
        // Any other operation_type, or none at all, does nothing.
        when (operationData?.get("operation_type")) {
            "result_dialog_confirm" -> {
                Logger.i(TAG, "onNotify operationData remove data")
                map["feedbackReason"]?.let {
                    // A reason whose text is not a plain integer, such as 3.0 or abc, is recorded
                    // as 0; a missing reason leaves the feedback unchanged.
                    val feedbackCodeInt = it.toString().toIntOrNull() ?: 0
                    card.setFeedBack(FeedbackData(feedbackCodeInt, ""))
                }
                (map["neverShowAgain"] as? Boolean)?.let {
                    // Applied only when neverShowAgain is an actual Boolean; a string such as
                    // "true" is skipped.
                    card.setCloseSwitch(it)
                }
                CardMenuManager.getInstance()
                    .removeCard(card, menuData, 2, source)
            }

            "result_dialog_cancel" -> {
                Logger.i(TAG, "onNotify operationData remove cancel")
                TrackHelper.getInstance()
                    .trackCardFeedback(card, "9", menuData.isMultiView, menuData.isDepend, source)
            }
        }
    }
}
